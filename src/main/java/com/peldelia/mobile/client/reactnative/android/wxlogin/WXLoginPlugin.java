/*
 * Registers the app with the WeChat SDK at application start and routes SDK responses to the
 * JavaScript promises that WXLoginModule stored. onCreate reads the app id through
 * PluginUtils.getMetaData under key wxlogin_appid and keeps the created handle in a static field,
 * which the module reuses. onResp dispatches on response type: auth responses resolve
 * WXLoginModule.loginPromise and mini-program responses resolve launchPromise, while other types
 * are ignored. Every handled outcome resolves rather than rejects, so failure is carried in the
 * resolved value.
 */
package com.peldelia.mobile.client.reactnative.android.wxlogin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableNativeMap;
import com.peldelia.mobile.client.common.pluginhelper.ApplicationInterface;
import com.peldelia.mobile.client.common.pluginhelper.PluginUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXLoginPlugin implements ApplicationInterface  {

    private final String TAG = "WXLoginPlugin:";
    /**
     * Static so WXLoginModule can pick up the registered handle; it stays null when onCreate
     * returns early.
     */
    public static IWXAPI api;


    @Override
    public void onCreate(Context application) {
        String appId = PluginUtils.getMetaData(application, "wxlogin_appid");
        // isEmpty covers both null and the empty string; either one logs and leaves api null.
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG + "onCreate", "wxlogin_appid is invalid!");
            return;
        }

        api = WXAPIFactory.createWXAPI(application, appId, true);
        // A failed registration is only logged; api keeps the handle anyway.
        if (!api.registerApp(appId)) {
            Log.e(TAG + "onCreate", "register appId is failed!");
        }
    }

    public void activityOnCreate(Context activity) {

    }

    public void activityOnNewIntent(Context activity) {

    }

    @Override
    public void onResp(Object o) {

        // Assumes the caller passes an SDK BaseResp; any other object throws ClassCastException
        // here.
        BaseResp baseResp = (BaseResp) o;
        // 1: send-auth response
        if (baseResp.getType() == 1) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    // Created before the try so that a failure while reading fields still resolves
                    // a map, carrying status "fail" plus any fields put before the failure.
                    WritableNativeMap map = (WritableNativeMap) Arguments.createMap();
                    try {
                        String code = ((SendAuth.Resp) baseResp).code;
                        String state = ((SendAuth.Resp) baseResp).state;
                        String url = ((SendAuth.Resp) baseResp).url;
                        String lang = ((SendAuth.Resp) baseResp).lang;
                        String country = ((SendAuth.Resp) baseResp).country;
                        map.putString("code", code);
                        map.putString("state", state);
                        map.putString("url", url);
                        map.putString("lang", lang);
                        map.putString("country", country);
                    } catch (Exception e) {
                        map.putString("status", "fail");
                    }
                    // Resolves the promise that the latest wxLogin call stored.
                    WXLoginModule.loginPromise.resolve(map);
                }
                break;
                // Cancellation and denial resolve with a code string instead of a map, so
                // JavaScript has to check the value's type.
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    WXLoginModule.loginPromise.resolve("ERR_USER_CANCEL");
                }
                break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    WXLoginModule.loginPromise.resolve("ERR_AUTH_DENIED");
                }
                break;
                // Any other error code resolves with an empty string.
                default: {
                    WXLoginModule.loginPromise.resolve("");
                }
            }
        // 19: launch mini program response
        } else if (baseResp.getType() == 19) {
            // extMsg is passed to JavaScript unchanged through the promise stored by the latest
            // launch call.
            String appData = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
            WXLoginModule.launchPromise.resolve(appData);
        }

    }
}
