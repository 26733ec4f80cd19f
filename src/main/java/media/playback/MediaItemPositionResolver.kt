/*
 * Derives a restore snapshot for one media load without side effects. The result never reports
 * playing, so callers decide separately whether to resume.
 */
package media.playback

import media.playback2.MediaPositionSnapshot

/**
 * 按 mediaId + loadGeneration 推导位置快照：
 * 优先采用与之对齐的 [current]，其次采用对齐的 [lastPosition]，
 * 都不对齐时新建空快照。结果保留位置相关字段，重置播放状态字段。
 */
internal object MediaItemPositionResolver {
    fun resolvePosition(
        mediaId: String,
        loadGeneration: Long,
        lastPosition: MediaPositionSnapshot,
        current: MediaPositionSnapshot?
    ): MediaPositionSnapshot {
        val trustedCurrent = current?.takeIf {
            it.mediaId == mediaId && it.loadGeneration == loadGeneration
        }
        if (trustedCurrent != null) {
            // The trailing unnamed null fills the ninth constructor parameter of the copy, so that
            // field is reset to null rather than kept from the chosen snapshot.
            return trustedCurrent.copy(
                mediaId = mediaId,
                loadGeneration = loadGeneration,
                positionMs = trustedCurrent.positionMs,
                bufferedPositionMs = trustedCurrent.bufferedPositionMs,
                durationMs = trustedCurrent.durationMs,
                playbackSpeed = trustedCurrent.playbackSpeed,
                isPlaying = false,
                isPlaybackRequested = false,
                null
            )
        }
        // Example: if lastPosition has generation 3 and generation 4 is requested, its saved
        // position such as 42000 ms is discarded and the fresh snapshot's defaults apply.
        val base = lastPosition.takeIf {
            it.mediaId == mediaId && it.loadGeneration == loadGeneration
        } ?: MediaPositionSnapshot(
            mediaId = mediaId,
            loadGeneration = loadGeneration
        )
        return base.copy(
            mediaId = mediaId,
            loadGeneration = loadGeneration,
            positionMs = base.positionMs,
            bufferedPositionMs = base.bufferedPositionMs,
            durationMs = base.durationMs,
            playbackSpeed = base.playbackSpeed,
            isPlaying = false,
            isPlaybackRequested = false,
            null
        )
    }
}
