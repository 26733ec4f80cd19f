/*
 * Exposes QQ sharing to React Native. JavaScript calls qqImageShare or qqWebShare with a promise
 * and gets back a map whose status is "success", "cancel" or "fail". Each call stores the promise
 * and a new ShareListener in fields. It then registers an activity-result hook on the RN activity
 * that forwards results to the Tencent SDK, builds a share Bundle and starts the share. The
 * Tencent instance comes from Qqshareplugin and is fetched again lazily if it was absent at
 * construction. Each call replaces the stored promise and listener.
 */
package com.peldelia.mobile.client.extend.android.qqshare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.peldelia.mobile.client.reactandroid.activity.ActivityResultInterface;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * RN调用java QQ分享交互Module
 *
 */
public class QqshareBridgeModule extends ReactContextBaseJavaModule {

    private final String TAG = "QqshareBridgeModule";

    private Tencent mTencent;
    private ReactContext mContext;
    private final String NAME = "QqshareBridgeModule";
    private ShareListener myListener;
    private Promise resultPromise;
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Falls back to Qqshareplugin's static instance. If that is still null, it reports through
     * myListener, which resolves the stored promise with status "fail". So myListener and
     * resultPromise must be set before this is called.
     */
    private boolean tencentMissing() {
        if (mTencent == null) {
            mTencent = Qqshareplugin.mTencent;
        }
        if (mTencent == null) {
            myListener.onError(new UiError(0,"TencentNull",null));
            return true;
        }
        return false;
    }

    /**
     *图片分享到QQ好友
     * @param shareUrl 分享图片地址
     */
    @ReactMethod
    public void qqImageShare(String shareUrl,Promise promise){
        resultPromise = promise;
        myListener = new ShareListener();
        // While mTencent is set, the hook hands activity results to the SDK, which then calls
        // myListener.
        AppManager.getRnActivity().setActivityResultListener(new ActivityResultInterface() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (null != mTencent) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
                }
            }
        });
        Bundle params = new Bundle();
        File file = new File(shareUrl);
        // Rejects images of 5,242,880 bytes (5 * 1024 * 1024) or more before any SDK call. The
        // promise resolves with status "fail" and no share starts.
        if (file.length() >= 5*1024*1024){
            if (myListener!=null){
                UiError uiError = new UiError(0,"ImageLarge",null);
                myListener.onError(uiError);
            }
            return ;
        }
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareUrl);
        // This check comes after the size test, so an oversized image reports failure even when no
        // Tencent instance exists.
        if (tencentMissing()) {
            return ;
        }
        // ReactMethod calls arrive on the native modules thread, so shareToQQ is posted to the UI
        // thread.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(getCurrentActivity(), params, myListener);
            }
        });
    }

    /**
     *网页分享到QQ好友或QQ空间
     * @param qq_type 为"qq"时分享到QQ好友，否则分享到QQ空间
     * @param map 分享内容（link、title、desc、imgUrl）
     */
    @ReactMethod
    public void qqWebShare(String qq_type,ReadableMap map,Promise promise){
        myListener = new ShareListener();
        AppManager.getRnActivity().setActivityResultListener(new ActivityResultInterface() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (null != mTencent) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
                }
            }
        });
        resultPromise = promise;
        Bundle params = new Bundle();
        String targetUrl = map.getString("link");
        final String shareTitle = map.getString("title");
        final String shareSummary = map.getString("desc");
        final String imageUrl = map.getString("imgUrl");
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        //标题、摘要、跳转页面、缩略图
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareSummary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        if (tencentMissing()) {
            return ;
        }
        // Any qq_type other than exactly "qq", including null, shares to Qzone. Unlike
        // qqImageShare, this path calls the SDK on the calling thread.
        if("qq".equals(qq_type)){
            mTencent.shareToQQ(getCurrentActivity(), params, myListener);
        }else{
            mTencent.shareToQzone(getCurrentActivity(),params,myListener);
        }
    }

    /**
     * Every outcome resolves the promise rather than rejecting it, so JavaScript reads the status
     * field to tell the outcomes apart. The SDK response and error details are not passed on.
     */
    class ShareListener implements IUiListener {
        @Override
        public void onCancel() {
            Log.d(TAG,"分享onCancel:");
            JSONObject obj = new JSONObject();
            obj.put("status","cancel");
            resultPromise.resolve(Arguments.makeNativeMap(obj));
        }

        @Override
        public void onComplete(Object response) {
            Log.d(TAG,"分享success:");
            JSONObject obj = new JSONObject();
            obj.put("status","success");
            resultPromise.resolve(Arguments.makeNativeMap(obj));
        }

        @Override
        public void onError(UiError uiError) {
            Log.d(TAG,"分享uiError:");
            JSONObject obj = new JSONObject();
            obj.put("status","fail");
            resultPromise.resolve(Arguments.makeNativeMap(obj));
        }

    }

    public QqshareBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // Read once, at construction. If Qqshareplugin.onCreate has not created the instance by
        // then, this module reads it again when a share starts.
        if(Qqshareplugin.mTencent != null){
            mTencent = Qqshareplugin.mTencent;
        }
    }
}
