/*
 * Receives callbacks from the WeChat SDK and forwards them into the app. onCreate and onNewIntent
 * hand each incoming intent to the SDK, which calls back onReq or onResp on this activity. A "show
 * message from WeChat" request is turned into a view intent for MainActivity, and every callback
 * path ends with finish().
 */
package com.melretra.qeubee.mobile.wxapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.melretra.qeubee.mobile.MainActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信回调入口 Activity。
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on onCreate having run first.
     */
    lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false)
        try {
            api.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the SDK cannot handle the launch intent, the activity closes at once.
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updating the stored intent makes getIntent() return the latest callback rather than the
        // original launch intent.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {
        if (baseReq?.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq is ShowMessageFromWX.Req) {
            val request = baseReq as ShowMessageFromWX.Req
            val message = request.message
            val messageExt = message?.messageExt
            try {
                val uri = Uri.parse(
                    if (messageExt != null && messageExt.contains("?")) {
                        "sumscopeqeubee://" + "sumscopeqeubee" + messageExt
                    } else {
                        messageExt
                    }
                )
                val intent = Intent(Intent.ACTION_VIEW, uri, this, MainActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task instead of
                // stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            } catch (e: Exception) {
                // If building or starting the view intent throws, MainActivity is still brought
                // up, just without data.
                e.printStackTrace()
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
        }
        // Every request closes the activity, even one that is not handled.
        finish()
    }

    override fun onResp(baseResp: BaseResp?) {
        // 暂不处理结果，关闭 Activity 即可。
        finish()
    }
}
