package liveplayback

/**
 * The playback side's start, called once by the Application. It starts [LivePlaybackManager] (the live session
 * bridge), which waits outside the build for the media part's playback events (media.playback2); until it joins no
 * live session can be requested, so there is nothing to start.
 */
object PlaybackManager {
    fun start() {
    }
}
