package app.seek

import app.marker.MarkerResolver
import java.util.concurrent.CancellationException

internal class SeekResolver {
	/**
	 * @return true when the moved member already is the bottom one, otherwise the result
	 * of [move]; false when no bottom can be resolved.
	 */
	suspend fun resolveSeek(movedId: Long, bottomId: Long, serverTotal: Long?, isClientComplete: Boolean, loadServerTail: suspend () -> Result<Long>, move: suspend (Long, Long) -> Boolean, onBottomChanged: suspend () -> Unit): Boolean {
		if (movedId < 0L) return false
		val destination = MarkerResolver.classify(serverTotal, isClientComplete).also { destination ->
			if (destination == MarkerResolver.Kind.UNAVAILABLE) return false
		}
		val target =
			(if (destination == MarkerResolver.Kind.SERVER_TAIL) {
				loadServerTail().getOrElse { error ->
					if (error is CancellationException) throw error
					return false
				}
			} else {
				bottomId
			}).takeIf { it >= 0L } ?: return false
		if (movedId == target) return true
		val seeked = move(movedId, target)
		// onBottomChanged runs only after a confirmed move to the server tail.
		if (seeked && destination == MarkerResolver.Kind.SERVER_TAIL) onBottomChanged()
		return seeked
	}
}
