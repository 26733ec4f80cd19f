package start

import android.content.Intent
import com.alibaba.sdk.android.push.MessageReceiver
import org.robolectric.RuntimeEnvironment

/** What the push service hands the program, for the start (README). */
object Pushes {
    /**
     * -Dstart.push={extras as JSON}: the push SDK's broadcast that the user opened a notification with these extras,
     * titled -Dstart.pushTitle (and its summary -Dstart.pushSummary), as the SDK sends it to the app's push receiver.
     */
    fun opened(extras: String) {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.packageName)
            .putExtra("title", System.getProperty("start.pushTitle").orEmpty())
            .putExtra("summary", System.getProperty("start.pushSummary").orEmpty())
            .putExtra("extraMap", extras))
        println("push: notification opened $extras")
    }
}
