package app.seek

import app.marker.MarkerResolver
import java.util.concurrent.CancellationException

internal class SeekResolver {
	/**
	 * @return true when the position already equals the target, otherwise the result
	 * of [confirm]; false when no target can be resolved.
	 */
	suspend fun resolveSeek(positionMs: Long, durationMs: Long, serverPositionMs: Long?, isLive: Boolean, fetchServerTail: suspend () -> Result<Long>, confirm: suspend (Long, Long) -> Boolean, onServerTail: suspend () -> Unit): Boolean {
		if (positionMs < 0L) return false
		val destination = MarkerResolver.classify(serverPositionMs, isLive).also { destination ->
			if (destination == MarkerResolver.Kind.UNAVAILABLE) return false
		}
		val target =
			(if (destination == MarkerResolver.Kind.SERVER_TAIL) {
				fetchServerTail().getOrElse { error ->
					if (error is CancellationException) throw error
					return false
				}
			} else {
				durationMs
			}).takeIf { it >= 0L } ?: return false
		if (positionMs == target) return true
		val seeked = confirm(positionMs, target)
		// onServerTail runs only after a confirmed seek to the server tail.
		if (seeked && destination == MarkerResolver.Kind.SERVER_TAIL) onServerTail()
		return seeked
	}
}
