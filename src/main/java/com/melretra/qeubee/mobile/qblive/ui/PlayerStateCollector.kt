/*
 * Applies player-state snapshots for the current media to the video controller. It sets the
 * playing flag. In playback mode it clears a pending marker and lifts visibility suppression once
 * a matching load arrives, then refreshes the picture-in-picture default.
 */
package com.melretra.qeubee.mobile.qblive.ui

import media.playback2.MediaPlaybackStateSnapshot
import media.playback2.PlayerStatus
import kotlinx.coroutines.flow.FlowCollector

class PlayerStateCollector(
    private val activity: QbLiveDetailExoActivity,
) : FlowCollector<MediaPlaybackStateSnapshot> {
    override suspend fun emit(value: MediaPlaybackStateSnapshot) {
        // Snapshots for other media are ignored entirely, including the refresh.
        if (!activity.matchesCurrentMedia(value.mediaId)) return
        activity.binding.unifiedVideoController1.setPlaying(value.state == PlayerStatus.PLAYING)
        if (activity.playbackMode == UnifiedVideoController.PlaybackMode.PLAYBACK &&
            value.state in setOf(PlayerStatus.PLAYING, PlayerStatus.PAUSED)
        ) {
            val pendingSeekMs = activity.pendingSeekMs
            // Suppression is lifted only when no value is pending or this snapshot's load
            // generation equals it. Otherwise it stays until a matching snapshot arrives.
            if (!activity.isOverlaySuppressed &&
                (pendingSeekMs == null || value.loadGeneration == pendingSeekMs)
            ) {
                activity.pendingSeekMs = null
                activity.binding.unifiedVideoController1.setVisibilitySuppressed(false)
            }
            // Runs for every playing or paused playback-mode snapshot, whether or not suppression
            // was lifted.
            activity.onHideOverlayAction()
        }
        activity.refreshPipDefault()
    }
}
