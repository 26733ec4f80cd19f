/*
 * Routes position snapshots by media. Snapshots for other media go to the session-snapshot
 * handler. Current-media snapshots may seek, then update live-resume and snapshot state, then
 * refresh the picture-in-picture default.
 */
package com.melretra.qeubee.mobile.qblive.ui

import media.playback2.MediaPositionSnapshot
import kotlinx.coroutines.flow.FlowCollector

class PlaybackProgressCollector(
    private val activity: QbLiveDetailExoActivity,
) : FlowCollector<MediaPositionSnapshot> {
    override suspend fun emit(value: MediaPositionSnapshot) {
        if (!activity.matchesCurrentMedia(value.mediaId)) {
            activity.onSessionSnapshot(value)
            return
        }
        // A non-null result is the position passed to the seek; null means no seek.
        val initialProgressMs = activity.watchProgressStore.consumeServerPosition(value)
        if (initialProgressMs != null) activity.seekPlayback(initialProgressMs)
        activity.onLiveResumeUpdate(value)
        // Snapshot-changed handling is skipped while in picture-in-picture mode.
        if (!activity.isInPictureInPictureMode) activity.onSnapshotChanged(value)
        activity.refreshPipDefault()
    }
}
