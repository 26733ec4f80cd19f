/*
 * Carries out gesture-password operations. Set, update and verify open PatternLockerActivity with
 * a mode code from PatternHelper and pass it the listener through a static field. The enable check
 * and close go straight to SecurityLoginManager without any screen. Set, update and close reset
 * the static PatternHelper.times counter first. Verify does not, so failed verifications keep
 * counting toward PatternHelper.MAX_TIMES across calls.
 */
package com.peldelia.mobile.client.core.component.patternlock;

import android.content.Context;
import android.content.Intent;

public class GestureManageImpl implements GestureManage {

	private Context context;
	
	/**
	 * canSkip变量，用于判断是否是可跳过的，默认false
	 */
	private String canSkip="false";
	
	public GestureManageImpl(Context context){
		this.context = context;
	}
	
	/**
	 * 打开手势密码界面
	 * @param type
	 * @param commonListener
	 */
	private void openPatternLockerActivity(String type,CommonListener commonListener){
		Intent gestureSetIntent = new Intent();
		gestureSetIntent.setClass(context, PatternLockerActivity.class);
		gestureSetIntent.putExtra("type", type);
		// Needed because the stored context may not be an Activity, and starting an activity from
		// a non-Activity context requires a new task.
		gestureSetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(gestureSetIntent);
		// The listener lives in one static field, so each call replaces the listener of any
		// pending one.
		PatternLockerActivity.commonListener = commonListener;
	}
	
	@Override
	public void setSecurityPwd(CommonListener commonListener) {
		PatternHelper.times = 0;
		openPatternLockerActivity(PatternHelper.GESTURE_SET, commonListener);
	}

	@Override
	public void updateSecurityPwd(CommonListener commonListener) {
		PatternHelper.times = 0;
		openPatternLockerActivity(PatternHelper.GESTURE_UPDATE, commonListener);
	}

	@Override
	public void verifySecurityPwd(CommonListener commonListener) {
		// times is left as is, so earlier failed verifications still reduce the remaining
		// attempts.
		openPatternLockerActivity(PatternHelper.GESTURE_CHECK, commonListener);
	}

	@Override
	public void isSecurityPwdEnable(CommonListener commonListener) {
		PatternHelper pHelper = new PatternHelper(context);
		SecurityLoginManager.doGestrueCheckEnable(context,pHelper,commonListener);
	}

	@Override
	public void closeSecurityPwd(CommonListener commonListener) {
		PatternHelper.times = 0;
		SecurityLoginManager.doGestrueClose(context,commonListener);
	}

	public String getCanSkip() {
		return canSkip;
	}

	public void setCanSkip(String canSkip) {
		this.canSkip = canSkip;
	}
	
}
