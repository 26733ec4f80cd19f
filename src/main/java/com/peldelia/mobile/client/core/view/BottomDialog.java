/*
 * Shows a full-width sheet anchored to the bottom of the screen with actions for the page in the
 * given WebView: bookmarking, sharing to WeChat chat or timeline, opening in the system browser,
 * app info, feedback, copying the URL and reloading. onCreate inflates the layout, and initView
 * binds the rows, loads the share fields and the visibility map from H5View, and hides rows to
 * match. onClick then attaches the listeners. Share results go back to the page by running the
 * JavaScript callback named in the share payload, and short confirmations use CopyUrlDialog closed
 * by a timer.
 */
package com.peldelia.mobile.client.core.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.peldelia.mobile.client.core.component.wx.LocalOrNetBitmap;
import com.peldelia.mobile.client.core.component.wx.ShareUtils;
import com.peldelia.mobile.client.core.component.wx.WxShareInterface;
import com.peldelia.mobile.client.core.dao.DataOperation;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 底部对话框
 */
public class BottomDialog extends Dialog {
    private final String TAG="BottomDialog";
    private LinearLayout mCollection;
    private LinearLayout mShareWx;
    private LinearLayout mShareTimeLine;
    private LinearLayout mOpenUrl;
    private LinearLayout mEmail;
    private LinearLayout mDetail;
    private LinearLayout mNotice;
    private LinearLayout mCopyUrl;
    private LinearLayout mFont;
    private LinearLayout mReflash;
    private TextView mDialogDismiss;
    private TextView mDialogTitle;
    private LinearLayout mCopyRightLL;
    /**
     * Maps menu keys to their rows so the visibility JSON can be applied by key; filled in
     * initView.
     */
    private Map<String, LinearLayout> mLayoutMaps = new HashMap<String, LinearLayout>();
    /**
     * Last confirmation dialog shown; dialogDismiss reads this field when its timer fires.
     */
    private CopyUrlDialog copyUrlDialog;
    WebView mWebView;
    /**
     * JSON payloads for the two share actions; a null payload makes that click return without
     * closing the sheet.
     */
    private String onMenuShareToWechatData=null;
    private String onMenuShareTimelineData=null;
    /**
     * Key-to-Boolean visibility map from H5View, read in getData.
     */
    private JSONObject mMenuItemJSON;
    private String shareType;
    private String imgUrl;
    private String title;
    private String desc;
    private String link;
    /**
     * Bitmap loaded by setParam on a background thread.
     */
    private Bitmap bit;

    private Context mContext;
    private String url;
    private H5View mH5View;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;

                default:
                    break;
            }
        }
    };

    public BottomDialog(@NonNull Context context, String url, String onMenuShareToWechatData,
                       String onMenuShareTimelineData, WebView webView, H5View mH5View) {
        // The theme comes from a style looked up by name at runtime. The window is set up here,
        // before show, so the attributes apply when the window is first laid out.
        super(context, ResourceUtils.getStyleId(context, "BottomDialogTheme"));
        this.mContext = context;
        this.mWebView = webView;
        this.onMenuShareToWechatData = onMenuShareToWechatData;
        this.onMenuShareTimelineData = onMenuShareTimelineData;
        this.mH5View=mH5View;
        this.url=url;
        Window window = this.getWindow();
        //去除白色边距，及修正布局适配
        View decors = window.getDecorView();
        // Zero decor padding plus MATCH_PARENT width lets the sheet span the screen edge to edge,
        // and the gravity pins it to the bottom.
        decors.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
    }

    //复制到剪切板
    private void clipManager(String text){
        //获取剪切板管理器
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        //设置内容到剪切板
        cmb.setPrimaryClip(ClipData.newPlainText("Label",text));
    }

    //CopyUrlDialog 弹出并消失
    private void dialogDismiss(){
        // The timer runs its task on its own background thread after 1000 ms, and cancel ends that
        // thread once the dialog is closed. It dismisses whatever copyUrlDialog holds when it
        // fires, not necessarily the dialog shown at the call.
        final Timer t = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                copyUrlDialog.dismiss();
                t.cancel();
            }
        };
        t.schedule(task,1000);
    }


    //获取当前时间
    private String getCurrentTime(){
        SimpleDateFormat format = new SimpleDateFormat();
        // The pattern uses a 24-hour hour plus an AM/PM marker, formatted in the default locale.
        format.applyPattern("yyyy-MM-dd HH:mm:ss a");
        String times= format.format(new Date());
        return times;
    }

    /**
     * The annotation silences the lint check on passing MODE_APPEND to getSharedPreferences.
     */
    @SuppressLint("WrongConstant")
    private void getData(){
        // Missing keys read as empty strings.
        final SharedPreferences prep=getContext().getSharedPreferences("share.txt", Context.MODE_APPEND);
        title=prep.getString("title","");
        desc=prep.getString("desc","");
        link=prep.getString("link","");
        imgUrl=prep.getString("imgUrl","");

        // May be null, in which case hideOrShowMenuItem leaves every row as laid out.
        mMenuItemJSON = mH5View.getMenuShowData();


    }
    
    /**
     * Each value must be a Boolean or the cast throws. Keys without a row, such as
     * "menuItem:share:email", are skipped, and rows with no key in mLayoutMaps keep their layout
     * visibility.
     */
    private void hideOrShowMenuItem() {
    	if(mMenuItemJSON != null){
    		// 遍历并且控制item显示和隐藏
    		for (Map.Entry<String, Object> entry : mMenuItemJSON.entrySet()) {
				if(mLayoutMaps.get(entry.getKey()) != null) {
					if((Boolean)entry.getValue()) {
						mLayoutMaps.get(entry.getKey()).setVisibility(View.VISIBLE);
					}else {
						// GONE also frees the row's space in the sheet.
						mLayoutMaps.get(entry.getKey()).setVisibility(View.GONE);
					}
				}
			}
    	}
	}

    /**
     * Must run after setContentView, since every lookup resolves a view id by name in the inflated
     * layout. getData and hideOrShowMenuItem come last because they need mLayoutMaps filled.
     */
    private void initView(){
        mDialogDismiss = findViewById(ResourceUtils.getId(this.getContext(), "tv_dialog_miss"));
        mDialogTitle = findViewById(ResourceUtils.getId(this.getContext(), "tv_dialog_title"));
        //分享
        mCollection=(LinearLayout)findViewById(ResourceUtils.getId(this.getContext(), "ll_collection"));
        mShareWx=(LinearLayout)findViewById(ResourceUtils.getId(this.getContext(), "ll_share_wx"));
        mShareTimeLine=(LinearLayout)findViewById(ResourceUtils.getId(this.getContext(), "ll_share_sceneTimeline"));
        mOpenUrl=(LinearLayout)findViewById(ResourceUtils.getId(this.getContext(), "ll_open_url"));
        mEmail=(LinearLayout)findViewById(ResourceUtils.getId(this.getContext(), "ll_email"));

        //页面处理
        mDetail=(LinearLayout)findViewById(ResourceUtils.getId(this.getContext(), "ll_detail"));
        mNotice=(LinearLayout)findViewById(ResourceUtils.getId(this.getContext(), "ll_notice"));
        mCopyUrl=(LinearLayout)findViewById(ResourceUtils.getId(this.getContext(), "ll_copyurl"));

        mFont=(LinearLayout)findViewById(ResourceUtils.getId(this.getContext(), "ll_font"));
        mReflash=(LinearLayout)findViewById(ResourceUtils.getId(this.getContext(), "ll_reflash"));
        //版权
        mCopyRightLL = (LinearLayout)findViewById(ResourceUtils.getId(this.getContext(), "ll_dialog_title"));

        // An empty url hides the title row; INVISIBLE still keeps its space.
        if (TextUtils.isEmpty(url)){ //详情页面, url 为空
            mCopyRightLL.setVisibility(View.INVISIBLE);
        }else{					//不为，正常显示
            mCopyRightLL.setVisibility(View.VISIBLE);
        }

        mDialogTitle.setText(url);
        
        //初始化图标
        mLayoutMaps.put("menuItem:collection", mCollection);
        mLayoutMaps.put("menuItem:share:wechat", mShareWx);
        mLayoutMaps.put("menuItem:share:timeline", mShareTimeLine);
        mLayoutMaps.put("menuItem:openWithSafari", mOpenUrl);
        mLayoutMaps.put("menuItem:appInfo", mDetail);
        mLayoutMaps.put("menuItem:copyUrl", mCopyUrl);

        getData();
        hideOrShowMenuItem();
    }

    /**
     * Attaches a listener to each row and relies on the fields bound by initView.
     */
    private void onClick(){
        mCollection.setOnClickListener(v -> {
            //初始化展示数据
            //appname,pageTitle,url,time
            String appId=mH5View.getAppId();
            String  pageTitle=mWebView.getTitle();
            String url=mWebView.getUrl();
            String time=getCurrentTime();
            Log.d(TAG,appId+"*"+pageTitle+"*"+url+"*"+time);

            DataOperation.insertCollection(mContext,appId,pageTitle,url,time);
            //提示框
            mContext.getString(ResourceUtils.getStringId(mContext,"colletion_tip"));
            copyUrlDialog=new CopyUrlDialog(getContext(),"已收藏");
            copyUrlDialog.show();
            // Closes the confirmation after one second through its own timer.
            copyUrlDialog.dialogDismissDelay(1);
            BottomDialog.this.dismiss();
        });

        mShareWx.setOnClickListener(v -> {
            // With no payload, the click returns without closing the sheet.
            if(onMenuShareToWechatData == null){
                return;
            }
            JSONObject jsonObject = JSON.parseObject(onMenuShareToWechatData);
            if(jsonObject != null){
                // "success" and "fail" name JavaScript functions on the page; with successName
                // "onShared" and msg "ok", the page runs onShared("ok").
                final String successName = jsonObject.getString("success");
                final String failName = jsonObject.getString("fail");
                ShareUtils.getInstance(mContext).shareToWechat(onMenuShareToWechatData, new WxShareInterface() {
                    @Override
                    public void onError(String msg) {
                        // 分享失败回调
                        String whatkind = failName+"(\""+msg+"\")";
                        // A null callback ignores the script's result.
                        mWebView.evaluateJavascript(whatkind, null);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        // 分享成功回调
                        String whatkind = successName+"(\""+msg+"\")";
                        mWebView.evaluateJavascript(whatkind, null);
                    }
                });
            }else{
                // The toast shows only when parsing yields null; the sheet is still closed below.
                Toast.makeText(mContext, "no params", Toast.LENGTH_SHORT).show();
            }

            BottomDialog.this.dismiss();
        });

        mShareTimeLine.setOnClickListener(v -> {
            if(onMenuShareTimelineData == null){
                return;
            }
            JSONObject jsonObject = JSON.parseObject(onMenuShareTimelineData);
            // Unlike the chat share, a null parse result closes the sheet with no message.
            if(jsonObject != null){
                final String successName = jsonObject.getString("success");
                final String failName = jsonObject.getString("fail");
                ShareUtils.getInstance(mContext).shareToTimeline(onMenuShareTimelineData, new WxShareInterface() {
                    @Override
                    public void onError(String msg) {
                        // 分享失败回调
                        String whatkind = failName+"(\""+msg+"\")";
                        mWebView.evaluateJavascript(whatkind, null);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        // 分享成功回调
                        String whatkind = successName+"(\""+msg+"\")";
                        mWebView.evaluateJavascript(whatkind, null);
                    }
                });
            }
            BottomDialog.this.dismiss();
        });

        //系统自带的浏览器访问
        mOpenUrl.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The VIEW action with the page URI lets the system pick an app, such as a browser, to
            // open it.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(mWebView.getUrl());
            intent.setData(content_url);
            // NEW_TASK is needed when mContext is not an Activity; this action leaves the sheet
            // open.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });



        mEmail.setOnClickListener(v -> {
            // 暂时不支持
        });

        mDetail.setOnClickListener(v -> {
            //跳转到app信息页面
            String appId=mH5View.getAppId();
            Intent intent=new Intent();
            intent.setClass(mContext, DetailActivity.class);
            // Passes the app id so the detail screen knows which app to show.
            intent.putExtra("appId",appId);
            mContext.startActivity(intent);
            BottomDialog.this.dismiss();
        });

        mNotice.setOnClickListener(v -> {
            //跳转到反馈意见页面
            String appId= mH5View.getAppId();
            Intent intent=new Intent();
            intent.setClass(mContext,FeedbackActivity.class);
            intent.putExtra("appId",appId);
            mContext.startActivity(intent);
            // Zero animations on the activity from AppManager.getRnActivity, so the feedback
            // screen appears without a transition.
            AppManager.getRnActivity().overridePendingTransition(0,0);
            BottomDialog.this.dismiss();
        });

        mCopyUrl.setOnClickListener(v -> {
            // Closes the sheet first, then copies the current URL and shows the tip, which
            // dialogDismiss closes after one second.
            BottomDialog.this.dismiss();
            clipManager(mWebView.getUrl());
            String copyText=mContext.getString(ResourceUtils.getStringId(mContext,"copyurl_tip"));
            copyUrlDialog=new CopyUrlDialog(getContext(),copyText);
            copyUrlDialog.show();
            dialogDismiss();
        });

        mFont.setOnClickListener(v -> {

        });

        mReflash.setOnClickListener(v -> {
            mWebView.reload();
            BottomDialog.this.dismiss();
        });

        mDialogDismiss.setOnClickListener(v -> BottomDialog.this.dismiss());

    }

    private void setParam() {
        // Loads the bitmap off the calling thread and hands it to handler; bit is written from
        // that thread.
        new Thread( () -> {
            bit = LocalOrNetBitmap.getLocalOrNetBitmap(imgUrl);
            Message msg = Message.obtain();
            msg.obj = bit;
            msg.what = 0;
            handler.sendMessage(msg);
        }).start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name. initView needs it inflated, and onClick needs the views
        // initView binds, so this order must hold.
        setContentView(ResourceUtils.getLayoutId(this.getContext(), "dialog_bottom"));
        initView();
        onClick();
    }
}
