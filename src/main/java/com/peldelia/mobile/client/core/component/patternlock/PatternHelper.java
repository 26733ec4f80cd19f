/*
 * Holds the state of one gesture-pattern session and turns each drawn grid list into a check, set
 * or update step. Every validateFor method first requires at least MAX_SIZE points. It then either
 * stores a first drawing in tmpPwd and asks for a redraw, compares a second drawing with it, or
 * counts an attempt and passes the pattern to SecurityLoginManager along with
 * PatternLockerActivity.commonListener and this helper. The caller reads the result afterwards
 * through isOk, isFinish, getMessage and getTextColor. The attempt counter is static, so all
 * instances share it; GestureManageImpl is what sets it back to zero. The remaining getters load
 * localized strings and colors by resource name.
 */
package com.peldelia.mobile.client.core.component.patternlock;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

import java.util.List;

public class PatternHelper {
    /**
     * saveToStorage and getFromStorage keep a pattern string under this key in the default
     * SharedPreferences.
     */
    private static final String GESTURE_PWD_KEY = "GESTURE_PWD_KEY";
    /**
     * verifySize accepts a pattern only when it has at least this many points.
     */
    public static final int MAX_SIZE = 4;
    /**
     * getRemainTimes counts down from this limit as times grows.
     */
    public static final int MAX_TIMES = 5;
    /**
     * Static, so it is shared by every helper; it goes up once per check attempt and never goes
     * down inside this class.
     */
    public static int times = 0;

    /**
     * Mode codes passed to PatternLockerActivity as its type extra.
     */
    public static String GESTURE_SELECT = "001";

    public static String GESTURE_SET = "002";

    public static String GESTURE_UPDATE = "003";

    public static String GESTURE_CHECK = "004";

    public static String GESTURE_DELETE = "005";

    /**
     * 更新手势密码时：检查老密码之前不能修改设置新密码
     * true:检查老密码成功，可以更新新密码
     */
    private boolean isUpdateCheckSuccess = false;

    /**
     * Holds the first drawing during set or update. While it is null or empty, the next valid
     * drawing counts as the first.
     */
    private String tmpPwd;

    private String message = "";

    /**
     * Resolved at the moment a message is set, so message and color always change together.
     */
    private int textColor;

    /**
     * 最后一步是否处理成功
     */
    private boolean isOk;

    /**
     * 是否完成了最后一步
     */
    private boolean isFinish;
    private Context myContext;

    public PatternHelper(Context context) {
        myContext = context;
    }

    /**
     * Sends the pattern in List.toString form. If the call throws, the step is marked failed with
     * the verify_fail text and the error color, which overrides the isOk set by the caller.
     */
    private void checkUserPwd(List<Integer> passList,
                              PatternHelper patternHelper, String ticket) {
        try {
            SecurityLoginManager.doGestureLogin(passList.toString(), ticket,
                    patternHelper, PatternLockerActivity.commonListener);
        } catch (Exception e) {
            Log.e(PatternHelper.class.getName(), e.toString());
            patternHelper.setOk(false);
            patternHelper.setMessage(getVerifyFail());
            patternHelper.setTextColor(getErrorColor());
        }
    }

    /**
     * Builds the status, msg and ticket JSON for a gesture result.
     */
    public static JSONObject getGestureBackJSONObject(String status,
                                                      final String msg, String ticket) {
        JSONObject gestureBackJSONObject = new JSONObject();
        gestureBackJSONObject.put("status", status);
        gestureBackJSONObject.put("msg", msg);
        gestureBackJSONObject.put("ticket", ticket);
        return gestureBackJSONObject;
    }

    /**
     * Uses convert2String, which gives the same format as the toString calls used for check and
     * update.
     */
    private void setUserPwd(List<Integer> passList, PatternHelper patternHelper) {
        try {
            SecurityLoginManager.doGestrueSet(convert2String(passList), patternHelper,
                    PatternLockerActivity.commonListener);
        } catch (Exception e) {
            Log.e(PatternHelper.class.getName(), e.toString());
            patternHelper.setOk(false);
            patternHelper.setMessage(getSetFail());
            patternHelper.setTextColor(getErrorColor());
        }
    }

    private void updateUserPwd(List<Integer> passList, PatternHelper patternHelper) {
        try {
            SecurityLoginManager.doGestrueUpdate(passList.toString(), patternHelper,
                    PatternLockerActivity.commonListener);
        } catch (Exception e) {
            Log.e(PatternHelper.class.getName(), e.toString());
            patternHelper.setOk(false);
            patternHelper.setMessage(getUpdateFail());
            patternHelper.setTextColor(getErrorColor());
        }
    }

    /**
     * 将图案转换成字符串
     *
     * @param grids
     * @return
     */
    public String convert2String(List<Integer> grids) {
        // Example: [0, 4, 8, 5] becomes "[0, 4, 8, 5]". The set and update comparisons depend on
        // this exact format for both drawings.
        return grids.toString();
    }

    public String getCloseFriendNotice() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "close_friend_notice"));
    }

    public String getCloseSuccess() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "close_success"));
    }

    public String getCloseTitle() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "close_title"));
    }

    public String getDefaultStateNotice() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "default_state_notice"));
    }

    /**
     * 提供错误信息，用于设置手势密码两次绘制不一致时提供的错误信息
     *
     * @return
     */
    public String getDiffPreErrorMsg() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "error_draw_again"));
    }

    public int getErrorColor() {
        return ContextCompat.getColor(myContext, ResourceUtils.getColorId(myContext, "error_color"));
    }

    /**
     * 从Preferences中获取手势密码
     *
     * @return
     */
    public String getFromStorage() {
        // Returns null when no pattern has been saved.
        return PreferenceManager.getDefaultSharedPreferences(myContext).getString(GESTURE_PWD_KEY, null);
    }

    /**
     * 最后处理的相应消息
     *
     * @return
     */
    public String getMessage() {
        return message;
    }

    public String getPwdErrorMsg() {
        String errorMsg;
        // Example: with times=3, remain is 2 and remain_chance is formatted with 2. With times at
        // 5 or more, the up_error_times text is used.
        if (this.getRemainTimes() == 0) {
            errorMsg = myContext.getString(ResourceUtils.getStringId(myContext, "up_error_times"));
        } else {
            errorMsg = String.format(myContext.getString(ResourceUtils.getStringId(myContext, "remain_chance")), this.getRemainTimes());
        }
        return errorMsg;
    }

    /**
     * 输入结束之后，再次绘制，给出提示信息
     *
     * @return
     */
    public String getReDrawMsg() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "redraw"));

    }

    /**
     * 剩余次数。
     *
     * @return
     */
    public int getRemainTimes() {
        int remain = 0;
        // Never negative: times=7 still gives 0.
        if (times < MAX_TIMES) {
            remain = MAX_TIMES - times;
        }
        return remain;

    }

    public int getRightColor() {
        return ContextCompat.getColor(myContext, ResourceUtils.getColorId(myContext, "right_color"));
    }

    public String getSetFail() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "set_fail"));
    }

    public String getSetFriendNotice() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "set_friend_notice"));
    }

    public String getSetSuccess() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "set_success"));
    }

    public String getSetTitle() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "set_title"));
    }

    public String getSizeErrorMsg() {

        String str = myContext.getString(ResourceUtils.getStringId(myContext, "size_error"));
        // The size_error text is formatted with MAX_SIZE, which is 4.
        return String.format(str, PatternHelper.MAX_SIZE);
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTmpPwd() {
        return tmpPwd;
    }

    public String getUpdateFail() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "update_fail"));
    }

    public String getUpdateFriendNotice() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "update_friend_notice"));
    }

    public String getUpdateFriendNotice2() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "update_friend_notice_2"));
    }

    public String getUpdateFriendNoticeFail() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "update_friend_notice_fail"));
    }

    public String getUpdateFriendNoticeSuccess() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "update_friend_notice_success"));
    }

    public String getUpdateSuccess() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "update_success"));
    }

    public String getUpdateTitle() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "update_title"));
    }

    public String getVerifyFail() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "verify_fail"));
    }

    public String getVerifyFriendNotice() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "verify_friend_notice"));
    }

    public String getVerifyTitle() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "verify_title"));
    }

    public String getVerifyeSuccess() {
        return myContext.getString(ResourceUtils.getStringId(myContext, "verify_success"));
    }

    /**
     * 是否处理了最后一步？
     *
     * @return
     */
    public boolean isFinish() {
        return isFinish;
    }

    /**
     * 最后绘制成功了吗？
     */
    public boolean isOk() {
        return isOk;
    }

    public boolean isUpdateCheckSuccess() {
        return isUpdateCheckSuccess;
    }

    public void saveToStorage(String keySave) {
        // commit writes synchronously, and its boolean result is not checked.
        PreferenceManager.getDefaultSharedPreferences(myContext).edit().putString(GESTURE_PWD_KEY, keySave).commit();
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * 错误信息
     *
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置结束绘制之后的处理结果。
     *
     * @param isOk
     */
    public void setOk(boolean isOk) {
        this.isOk = isOk;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTmpPwd(String tmpPwd) {
        this.tmpPwd = tmpPwd;
    }

    public void setUpdateCheckSuccess(boolean isUpdateCheckSuccess) {
        this.isUpdateCheckSuccess = isUpdateCheckSuccess;
    }

    /**
     * 进行【校验】时，检查userPatternKey的正确性
     *
     * @param gridList
     */

    public void validateForCheck(List<Integer> gridList, String ticket) {
        // Both flags are reset on every attempt so an earlier result cannot leak into this one. A
        // too-short pattern returns here with the size message and is not counted as an attempt.
        isOk = false;
        isFinish = false;
        if (!verifySize(gridList)) return;

        // The attempt is counted before the request is made, so it counts even if the request
        // throws. isOk=true marks the pattern as accepted for checking, and the catch in
        // checkUserPwd turns it back to false.
        times++;
        isOk = true;
        checkUserPwd(gridList, this, ticket);
    }

    /**
     * 进行【设置】操作是，检查userPatternKey的正确性
     *
     * @param gridList
     */
    public void validateForSetting(List<Integer> gridList, String ticket) {
        isFinish = false;
        isOk = false;
        if (!verifySize(gridList)) return;

        // First drawing: it is stored, a redraw prompt is shown in the right color, and isOk is
        // true while isFinish stays false.
        if (TextUtils.isEmpty(tmpPwd)) {
            tmpPwd = convert2String(gridList);
            this.setMessage(getReDrawMsg());
            textColor = getRightColor();
            isOk = true;
            return;
        }

        // On a mismatch, tmpPwd is kept. Example: first "[0, 1, 2, 5]", then "[0, 1, 2, 4]" shows
        // error_draw_again with isOk false, and the next drawing is again compared with "[0, 1, 2,
        // 5]".
        if (tmpPwd.equals(convert2String(gridList))) {
            isOk = true;
            setUserPwd(gridList, this);
        } else {
            this.setMessage(getDiffPreErrorMsg());
            textColor = getErrorColor();
        }

    }

    /**
     * 进行【更新】操作时，检查userPatternKey的正确性
     *
     * @param gridList
     */
    public void validateForUpdate(List<Integer> gridList, String ticket) {
        // Unlike the other two validate methods, this one leaves isFinish as it was.
        isOk = false;
        if (verifySize(gridList)) {
            // Until setUpdateCheckSuccess(true) is called, each valid drawing is treated as a
            // check of the old pattern and counted in times.
            if (!isUpdateCheckSuccess) {
                times++;
                isOk = true;
                checkUserPwd(gridList, this, ticket);
                return;
            }
            // Once the old pattern is confirmed, the same two-drawing confirmation as in setting
            // applies, ending in updateUserPwd.
            if (TextUtils.isEmpty(tmpPwd)) {
                tmpPwd = convert2String(gridList);
                this.setMessage(getReDrawMsg());
                textColor = getRightColor();
                isOk = true;
                return;
            }
            if (tmpPwd.equals(convert2String(gridList))) {
                isOk = true;
                updateUserPwd(gridList, this);
            } else {
                this.setMessage(getDiffPreErrorMsg());
                textColor = getErrorColor();
            }
        }
    }

    /**
     * 验证传过来的点数是否至少四个
     *
     * @param grids
     * @return
     */
    public boolean verifySize(List<Integer> grids) {
        // A null list fails as well. Example: 3 points fail with the size message and error color,
        // 4 points pass.
        if (null != grids && grids.size() >= MAX_SIZE) return true;
        this.setMessage(getSizeErrorMsg());
        textColor = getErrorColor();
        return false;
    }
}
