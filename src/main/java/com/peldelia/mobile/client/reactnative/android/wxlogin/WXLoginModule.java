/*
 * Exposes two promise-based calls to JavaScript that send WeChat SDK requests: a login
 * authorization and a mini-program launch. Each call stores its promise in a static field and
 * returns without settling it. WXLoginPlugin.onResp later resolves that field when the SDK reports
 * back, so only the most recent call of each kind is answered. The SDK handle comes from
 * WXLoginPlugin.api when that plugin registered one; otherwise the module creates its own.
 */
package com.peldelia.mobile.client.reactnative.android.wxlogin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXLoginModule extends ReactContextBaseJavaModule{

    /**
     * Shared by both calls, and static, so each module construction replaces it.
     */
    public static IWXAPI loginapi;
    /**
     * Set by wxLogin and resolved by WXLoginPlugin.onResp for type-1 responses; a second login
     * before the answer overwrites the first promise.
     */
    public static Promise loginPromise;
    /**
     * Set by wxLaunchMiniProgramReq and resolved by WXLoginPlugin.onResp for type-19 responses.
     */
    public static Promise launchPromise;
    private Context mReactContext;

    public WXLoginModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        // WXLoginPlugin.api is null until its onCreate assigns it, and stays null when no
        // wxlogin_appid was found, so a fallback handle is created here.
        if(WXLoginPlugin.api != null){
            loginapi = WXLoginPlugin.api;
        }else{
            loginapi = WXAPIFactory.createWXAPI(mReactContext, "");
        }


    }

    @Override
    public String getName() {
        return "WXLoginModule";
    }

    @ReactMethod
    public void wxLaunchMiniProgramReq(ReadableMap params, Promise promise){
        launchPromise = promise;
        // Reading through fastjson makes getString return null for a missing key.
        JSONObject json = (JSONObject) JSON.toJSON(params.toHashMap());
        String path = json.getString("path");
        String username = json.getString("userName");
        String miniProgramType = json.getString("miniProgramType");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username;
        req.path = path;
        // 1: test build, 2: preview build, otherwise release
        if("1".equals(miniProgramType)){
            req.miniprogramType = 1;
        }else if("2".equals(miniProgramType)){
            req.miniprogramType = 2;
        }else{
            req.miniprogramType = 0;
        }
        loginapi.sendReq(req);
    }

    @ReactMethod
    public void wxLogin(Promise promise) {
        loginPromise = promise;
        // The auth request goes out only when the WeChat app is installed.
        if (loginapi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // onResp copies the response's state field into the map it resolves.
            req.state = "wechat_sdk_demo_test";
            loginapi.sendReq(req);
        }
    }


}
