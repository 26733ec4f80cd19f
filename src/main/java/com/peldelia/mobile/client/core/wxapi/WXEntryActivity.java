/*
 * Receives the results that the WeChat SDK sends back to the app and reports share outcomes.
 * onCreate builds an IWXAPI from the app id in the "wx_key" meta-data and hands it the launching
 * intent. onNewIntent does the same for later intents. The SDK then calls onReq or onResp. onResp
 * passes the response to PluginUtils, then reports to the static callBack and closes the activity.
 */
package com.peldelia.mobile.client.core.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.peldelia.mobile.client.common.pluginhelper.PluginUtils;
import com.peldelia.mobile.client.core.component.wx.ShareUtils;
import com.peldelia.mobile.client.core.component.wx.WxShareInterface;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * Static, so every instance shares it and it stays set after the activity finishes. It may be
     * null, and each use checks for that.
     */
    public static WxShareInterface callBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "activity_wxentry"));
        api = WXAPIFactory.createWXAPI(this, ShareUtils.getApplicationMetaData(this, "wx_key"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this intent rather than the one that started
        // the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Runs for every response, before the switch and whether or not callBack is set.
        PluginUtils.onResp(baseResp);
        // Every code calls finish(). Codes without their own case are reported through
        // onError.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK://分享成功
                if (callBack != null) {
                    callBack.onSuccess("分享成功");
                }
                finish();
                break;
            // Cancel sends the same message as the default case, so the callback cannot tell a
            // cancel from other failures.
            case BaseResp.ErrCode.ERR_USER_CANCEL://分享取消
                if (callBack != null){
                    callBack.onError("分享失败");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //分享拒绝
                if (callBack != null){
                    callBack.onError("发送拒绝");
                }
                finish();
                break;
            default:
                if (callBack != null){
                    callBack.onError("分享失败");
                }
                finish();
                break;
        }
    }

}
