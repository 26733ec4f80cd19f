package start

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What WeChat hands the program, for the start (README). */
object Deliveries {
    /**
     * -Dstart.wechat=messageExt: WeChat's message in the form WeChat's SDK sends it to the app's WeChat entry; returns
     * the entry's intent, as WeChat starts it, for the start to launch.
     */
    fun wechat(ext: String): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val message = ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { messageExt = ext } }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + ".wxapi.WXEntryActivity"
            content = "weixin://sendreq"
            bundle = Bundle().also(message::toBundle)
        })
        println("WeChat's message $ext")
        return shadowOf(app).nextStartedActivity?.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
    }
}
