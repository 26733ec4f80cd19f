package app.layout

import android.content.Context
import app.prefs.MmkvProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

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
    val backgroundSetting: ToggleHost = object : ToggleHost {
        private val state = MutableStateFlow(MmkvProvider.getStore().getBoolean(KEY_BACKGROUND_PLAY, false))

        override fun getBinding(): StateFlow<Boolean> = state.asStateFlow()

        override fun setEnabled(flag: Boolean) {
            MmkvProvider.getStore().putBoolean(KEY_BACKGROUND_PLAY, flag)
            state.value = flag
        }
    }

    private const val KEY_BACKGROUND_PLAY = "KEY_VIDEO_BACKGROUND_PLAY"
}
