/*
 * Records a suspended playback's request, chosen source index, position and whether playback was
 * wanted.
 */
package media.playback

import app.playback3.NormalizedMediaPlaybackRequest
import media.playback2.MediaPositionSnapshot
import media.playback2.PlaybackMode

internal data class MediaPlaybackSuspensionSnapshot(
    val request: NormalizedMediaPlaybackRequest,
    val sourceIndex: Int,
    val position: MediaPositionSnapshot, // 挂起时的媒体状态快照
    val hadPlaybackIntent: Boolean
) {
    fun getPlaybackDuration(): Long {
        // Modes other than ON_DEMAND report 0 regardless of the saved position.
        return if (request.mode == PlaybackMode.ON_DEMAND) position.positionMs else 0L
    }
}
