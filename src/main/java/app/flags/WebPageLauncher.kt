/*
 * Opens a fixed web page in WebViewSampleActivity, passing a title from a string resource and the
 * URL as extras.
 */
package app.flags

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.resources.StringIds
import com.melretra.qeubee.mobile.web.WebViewSampleActivity

object WebPageLauncher {

    fun openWebPage(context: Context) {
        val intent = Intent(context, WebViewSampleActivity::class.java)
        intent.putExtra("title", context.getString(StringIds.webPageTitle))
        intent.putExtra("url", "https://www.vendor.example/app/mobile/index/apply1.html")
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
