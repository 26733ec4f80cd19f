/*
 * Builds and starts the intent for QbLiveDetailExoActivity, with the trimmed live id and a
 * share-link flag as extras. open does nothing when createIntent rejects a blank id.
 */
package playback

import android.content.Context
import android.content.Intent
import android.util.Log
import com.melretra.qeubee.mobile.qblive.ui.QbLiveDetailExoActivity

object PlaybackNavigator {
    fun createIntent(
        context: Context,
        liveId: String,
        launchFromShareLink: Boolean = false
    ): Intent? {
        // Trimming first means an id made only of spaces is logged and rejected, rather than
        // opening the activity with an unusable extra.
        val normalizedLiveId = liveId.trim()
        if (normalizedLiveId.isEmpty()) {
            Log.e("QbLiveDetailNavigator", "liveId is blank, can not open exo detail")
            return null
        }
        return Intent(context, QbLiveDetailExoActivity::class.java).apply {
            putExtra("live_id", normalizedLiveId)
            putExtra(
                "from_share_link",
                launchFromShareLink
            )
        }
    }

    fun open(
        context: Context,
        liveId: String,
        launchFromShareLink: Boolean = false
    ) {
        val intent = createIntent(context, liveId, launchFromShareLink) ?: return
        context.startActivity(intent)
    }
}
