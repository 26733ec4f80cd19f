package start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * What Android and WeChat hand the program, for the start (README): -Dstart.link=URI delivers a link (a VIEW intent) to
 * the Activity that the manifest resolves it to; -Dstart.wechat=messageExt hands WeChat's message to the app's WeChat
 * entry in the form WeChat's SDK sends it, then starts what the entry starts. Prints each step and returns the intent that
 * the app starts last (for a LiveDetail link, the live room), for the start to show.
 */
object Deliveries {
    fun deliver(): Intent? {
        val app = RuntimeEnvironment.getApplication()
        System.getProperty("start.link")?.let { uri ->
            val link = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            val target = app.packageManager.resolveActivity(link, 0)?.activityInfo
            println("link $uri resolves to ${target?.name ?: "no Activity"}")
            return target?.let { follow(link.setClassName(app, it.name)) }
        }
        val ext = System.getProperty("start.wechat") ?: return null
        val message = ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { messageExt = ext } }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + ".wxapi.WXEntryActivity"
            content = "weixin://sendreq"
            bundle = Bundle().also(message::toBundle)
        })
        println("WeChat's message $ext")
        val entry = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        return follow(entry)?.let(::follow)
    }

    /** Starts the Activity of [intent] and returns the next Activity that it starts. */
    private fun follow(intent: Intent): Intent? {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        var next: Intent? = null
        repeat(50) { if (next == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); next = shadowOf(activity).nextStartedActivity } }
        println("${activity.javaClass.simpleName} starts ${next?.component?.className ?: "nothing"} ${next?.data ?: ""} ${next?.extras?.let { e -> e.keySet().associateWith { e.get(it) } } ?: ""}")
        return next
    }
}
