package app.layout

import android.content.Context
import app.playback.BackgroundPlaySetting

/**
 * The app-wide coordinator of live and on-demand video playback. Only the members that the Application and the
 * live-playback setting call are here yet: the player, host and session members that the media screens and the
 * playback service call (MediaSessionController, LivePlaybackManager, MediaPlaybackService) come with them.
 */
object PlaybackCoordinator {

    private var appContext: Context? = null

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /** Whether a live or video keeps playing when the app goes to the background; kept in the app's store. */
    val backgroundSetting: ToggleHost = BackgroundPlaySetting().apply { restore() }
}
