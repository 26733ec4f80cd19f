package policy

import media.playback2.HostState

/**
 * The background-playback rules of MediaPlaybackService. Playback goes on without its screen only for an active
 * host whose owner is eligible (the user's background-play setting, a media that allows it).
 */
object PlaybackGates {

    /** Playback that is requested may go on: its screen is shown, or its host may play in the background. */
    fun canBackgroundPlay(hostActive: Boolean, eligible: Boolean, visibility: HostState, isPlaybackRequested: Boolean): Boolean =
        isPlaybackRequested && (visibility == HostState.DETAIL_VISIBLE || (hostActive && eligible))

    /** Playing while its screen is hidden, without a host that may play in the background: it must pause. */
    fun rejectsBackground(isPlaying: Boolean, hostActive: Boolean, eligible: Boolean, visibility: HostState, visibleToUser: Boolean): Boolean =
        isPlaying && (visibility == HostState.NOT_VISIBLE || !visibleToUser) && !(hostActive && eligible)

    /** After the task is gone with its screen hidden, only eligible requested background playback stays. */
    fun shouldStopOnHostDestroy(
        taskRemoved: Boolean,
        hostActive: Boolean,
        eligible: Boolean,
        visibility: HostState,
        isPlaybackRequested: Boolean,
    ): Boolean = taskRemoved && visibility == HostState.NOT_VISIBLE && !(hostActive && eligible && isPlaybackRequested)

    fun keepsForegroundOnScreenOff(hostActive: Boolean, eligible: Boolean, visibleToUser: Boolean): Boolean =
        hostActive && eligible
}
