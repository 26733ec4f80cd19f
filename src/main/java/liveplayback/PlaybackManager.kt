package liveplayback

/**
 * The playback side's start, called once by the Application. It starts [LivePlaybackManager] (the live session
 * bridge).
 */
object PlaybackManager {
    fun start() {
        LivePlaybackManager.start()
    }
}
