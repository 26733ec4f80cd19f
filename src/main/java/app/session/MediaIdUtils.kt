package app.session

import media.playback2.PlaybackMode

/** Media-id helpers. */
internal object MediaIdUtils {
	private fun String?.clean(): String? = this?.trim()?.takeIf { it.isNotBlank() }
	
	/** The session id when it matches the requested id and the session is on demand. */
	fun resolveOnDemandId(requestedMediaId: String?, sessionMediaId: String?, sessionMode: PlaybackMode?): String? {
		val requested = requestedMediaId.clean()
		val fromSession = sessionMediaId.clean()
		// Both ids are compared after trimming. A blank session id always gives null.
		return fromSession?.takeIf { it == requested && sessionMode == PlaybackMode.ON_DEMAND }
	}
	
	/** Returns "LIVING" when the status is LIVING, otherwise the fallback. */
	fun preferLiving(status: String?, fallback: String?): String? = if (status == "LIVING") "LIVING" else fallback
}
