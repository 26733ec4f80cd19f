/*
 * Holds at most one pending position restore for a load. begin arms it only when no user seek has
 * happened yet, and advance stores the server position for the same media id and generation.
 * consumeServerPosition returns that position when the player is behind it: a server position of
 * 30000 against a player at 12000 gives 30000, while against 45000 it gives null.
 */
package app.session

import media.playback2.MediaPositionSnapshot

internal class RestoreState {
	data class PendingRestore(val mediaId: String, val loadGeneration: Long, val userSeekRevision: Long, val serverPositionMs: Long? = null)
	
	private var current: PendingRestore? = null
	
	fun begin(mediaId: String, loadGeneration: Long, userSeekRevision: Long): Boolean {
		val normalizedId = mediaId.trim()
		if (normalizedId.isBlank() || loadGeneration <= 0L || userSeekRevision > 0L) {
			current = null
			return false
		}
		current = PendingRestore(mediaId = normalizedId, loadGeneration = loadGeneration, userSeekRevision = userSeekRevision.coerceAtLeast(0L))
		return true
	}
	
	fun clear() {
		current = null
	}
	
	fun advance(mediaId: String, serverPositionMs: Long, currentPosition: MediaPositionSnapshot, loadGeneration: Long): Long? {
		val pending = current ?: return null
		if (pending.mediaId != mediaId.trim() || pending.loadGeneration != loadGeneration) return null
		current = pending.copy(serverPositionMs = serverPositionMs.coerceAtLeast(0L))
		return consumeServerPosition(currentPosition)
	}
	
	fun consumeServerPosition(currentPosition: MediaPositionSnapshot): Long? {
		val pending = current ?: return null
		val serverPosition = pending.serverPositionMs ?: return null
		if (currentPosition.mediaId != pending.mediaId || currentPosition.loadGeneration != pending.loadGeneration) return null
		// Cleared before the seek check, so a user seek since begin cancels the restore for good.
		current = null
		if (currentPosition.userSeekRevision != pending.userSeekRevision) return null
		return if (serverPosition > currentPosition.positionMs) serverPosition else null
	}
}
