/*
 * Screen for posting a text comment about the app whose id arrives in the appId extra. The submit
 * listener sends the content and user name through AppStoreManager.addComment. Its callbacks post
 * SUBMIT_SUCCESS or SUBMIT_FAIL to mHandler, which shows a result dialog whose confirm button
 * closes the screen. isFirstSubmit blocks repeat taps while a request is pending, and
 * setTitleHeight sizes the title bar from the screen width and status bar height.
 */
package com.peldelia.mobile.client.core.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.peldelia.mobile.client.AppStore.AppStoreCallback;
import com.peldelia.mobile.client.AppStore.AppStoreManager;
import com.peldelia.mobile.client.core.R;
import com.peldelia.mobile.client.core.manager.UserInfoManager;
import com.peldelia.mobile.client.core.utils.DisplayUtils;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

public class FeedbackActivity extends Activity {
    private String appId;
    private EditText mEditText;
    private Button mSubmit;
    private LinearLayout mBack;

    private final String TAG = "FeedbackActivity";
    /**
     * Width of the design draft; the title bar is drawn 100 of these units high and scaled to the
     * screen.
     */
    private final int DESIGN_WIDTH = 750;
    private final int SUBMIT_SUCCESS = 0;
    private final int SUBMIT_FAIL = 1;

    /**
     * True when no request is pending; cleared on a submit tap and set again by either result or
     * by the empty-content check.
     */
    private boolean isFirstSubmit = true;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Either result re-enables submission before the dialog is shown.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUBMIT_SUCCESS:
                    showAlertDialog(true);
                    isFirstSubmit = true;
                    break;

                case SUBMIT_FAIL:
                    showAlertDialog(false);
                    isFirstSubmit = true;
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Reads the platform's status_bar_height dimension in pixels, returning 0 when the resource id
     * is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android"); // 获得状态栏高度
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    private void setOnClick() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap while a request is pending does nothing.
                if (isFirstSubmit) {
                    isFirstSubmit = false;
                    // 请求接口
                    String content = mEditText.getText().toString();
                    String userName = UserInfoManager.getInstance(FeedbackActivity.this).getUserName();
                    // A null user name is sent as an empty string.
                    if (userName == null) {
                        userName = "";
                    }
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(FeedbackActivity.this, "你的反馈内容为空，请重新编辑后再提交", Toast.LENGTH_SHORT).show();
                        // Re-enables the button before returning, because no callback will arrive
                        // to do it.
                        isFirstSubmit = true;
                        return;
                    }
                    JSONObject params = new JSONObject();
                    params.put("commentOn", appId);
                    params.put("content", content);
                    params.put("createBy", userName);
                    AppStoreManager.addComment(params, new AppStoreCallback() {

                        @Override
                        public void onFailure(String message) {
                            Log.e(TAG, message);
                            Message msg = Message.obtain();
                            msg.what = SUBMIT_FAIL;
                            // Copies the field to a local because onDestroy sets mHandler to null;
                            // a callback that arrives after that drops its message.
                            Handler handler = mHandler;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onSuccess(String data) {
                            Log.d(TAG, data);
                            Message msg = Message.obtain();
                            msg.what = SUBMIT_SUCCESS;
                            Handler handler = mHandler;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    });
                }

            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sizes the title background to the 750:100 design ratio and moves it below the status bar.
     * Example: a 360dp-wide screen gives 360*100/750 = 48dp with integer division, and with a 24dp
     * status bar the outer layout becomes 48dp plus 24dp tall.
     */
    private void setTitleHeight(View view) {
        int statusBarHeight = getStatusBarHeight();
        statusBarHeight = DisplayUtils.px2dp(this, statusBarHeight);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_base_all);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_background);
        // The casts require rl to sit in a LinearLayout and ll in a RelativeLayout, the parent
        // types whose LayoutParams they use.
        android.widget.LinearLayout.LayoutParams params1 = (android.widget.LinearLayout.LayoutParams) rl.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ll.getLayoutParams();

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenWidth = DisplayUtils.px2dp(this, screenWidth);
        int designHeight = screenWidth * 100 / DESIGN_WIDTH;// 以750 * 100出图，适配不同屏幕大小
        params1.height = DisplayUtils.dp2px(this, designHeight);
        params1.topMargin = DisplayUtils.dp2px(this, statusBarHeight);
        params1.leftMargin = DisplayUtils.dp2px(this, 10);
        rl.setLayoutParams(params1);
        params2.height = params1.height + DisplayUtils.dp2px(this, statusBarHeight);
        ll.setLayoutParams(params2);
    }

    //调整动画效果
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


    public void getData() {
        Intent intent = getIntent();// 获取Intent传过来的值
        appId = intent.getStringExtra("appId");
        // A missing extra becomes an empty string, so commentOn is never null.
        if (appId == null) {
            appId = "";
        }
    }

    public void initView() {
        TextView title = (TextView) findViewById(ResourceUtils.getId(this, "tv_title"));
        title.setText(getString(ResourceUtils.getStringId(this, "feedback_title")));
        mSubmit = (Button) findViewById(ResourceUtils.getId(this, "feedback_submit"));
        mBack = (LinearLayout) findViewById(ResourceUtils.getId(this, "ll_left_arrow"));
        mEditText = (EditText) findViewById(ResourceUtils.getId(this, "feedback_edit"));

        TextView base_tv = (TextView) findViewById(ResourceUtils.getId(this, "base_tv_back"));
        // INVISIBLE keeps the back text's space in the title bar, while the right menu below is
        // removed from layout with GONE.
        base_tv.setVisibility(View.INVISIBLE);
        RelativeLayout mRLRight = (RelativeLayout) findViewById(ResourceUtils.getId(this, "rl_iv_base_menu"));
        mRLRight.setVisibility(View.GONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this);
        super.onCreate(savedInstanceState);

        // The inflated root is kept so setTitleHeight can look up the title views on it.
        View view = android.view.View.inflate(this, ResourceUtils.getLayoutId(this, "activity_feedback"), null);
        setContentView(view);
        getData();
        initView();
        setOnClick();
        // Runs after setContentView, so the views and their LayoutParams exist.
        setTitleHeight(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mHandler.removeCallbacksAndMessages(null);
        // The callbacks' null check depends on this field being cleared.
        mHandler = null;
    }

    //显示提交结果AlertDialog
    public void showAlertDialog(boolean isSuccess) {
        String str;
        if (isSuccess) {
            str = getString(ResourceUtils.getStringId(this, "feedback_dialog_success_msg"));
        } else {
            str = getString(ResourceUtils.getStringId(this, "feedback_dialog_fail_msg"));
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.dialog_confirm, null);
        TextView msg = (TextView) v.findViewById(R.id.dialog_message);
        TextView confirmBtn = (TextView) v.findViewById(R.id.dialog_confirmbtn);
        msg.setText(str);
        alertBuilder.setView(v);
        final AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        alertDialog.getWindow().setLayout(width / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭弹窗并返回
                alertDialog.dismiss();
                finish();
            }
        });
    }
}
