/*
 * Immutable state of one playback load. isAcknowledged marks pending entries that promoteSession
 * accepted; copies that become active get it reset.
 */
package media.session

import media.playback2.HostState
import media.playback2.MediaBackgroundPlaybackConfig
import media.playback2.MediaPlaybackStateSnapshot
import media.playback2.MediaPositionSnapshot
import media.playback2.PlaybackMode

data class MediaPlaybackSessionRecord(
    val ownerGeneration: Long,
    val mediaId: String,
    val loadGeneration: Long,
    val mode: PlaybackMode,
    val state: MediaPlaybackStateSnapshot,
    val position: MediaPositionSnapshot,
    val backgroundConfig: MediaBackgroundPlaybackConfig?,
    val hostState: HostState,
    val isAcknowledged: Boolean = false,
)
