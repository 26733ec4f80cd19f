package app.session

import media.playback2.PauseReason
import media.playback2.PlaybackMode
import media.playback2.StopReason
import java.util.Locale

/** Stateless playback decisions. */
internal object PlaybackPolicy {
	private fun String?.clean(): String? = this?.trim()?.takeIf { it.isNotBlank() }
	
	/** Whether a pause/resume should be suppressed entirely (forced events). */
	fun shouldSuppressChange(mediaId: String?, otherMediaId: String?, reason: PauseReason?, forced: Boolean): Boolean {
		// Forced changes are always suppressed, even without an id.
		if (forced) return true
		val id = mediaId.clean() ?: return false
		return otherMediaId.clean() == id &&
			(reason == PauseReason.USER || reason == PauseReason.AUDIO_FOCUS_LOSS)
	}
	
	/** Maps a PAUSE/STOP status to an action when not paused and stopped. */
	fun parseStatus(status: String, isPaused: Boolean, isStopped: Boolean): PolicyAction =
		if (!isPaused && isStopped) when (status) {
			"PAUSE" -> PolicyAction.PAUSE
			"STOP" -> PolicyAction.STOP
			else -> PolicyAction.NONE
		} else PolicyAction.NONE
	
	/**
	 * Picks the id to switch to: the current id when set and different from the
	 * requested one, otherwise the fallback id when different. Returns null when
	 * nothing else can be tried.
	 */
	fun pickAlternateMediaId(requestedMediaId: String, currentMediaId: String?, fallbackMediaId: String?): String? {
		val id = requestedMediaId.clean() ?: return null
		// A set current id decides alone. The fallback is consulted only when current is blank, so
		// requested "a", current "a", fallback "b" gives null.
		currentMediaId.clean()?.let { return if (it != id) it else null }
		fallbackMediaId.clean()?.let { if (it != id) return it }
		return null
	}
	
	/**
	 * Picks a mode for an id: when the other id is set, the first mode if it matches
	 * and null otherwise; without it, the second mode when the fallback id matches.
	 */
	fun selectByMatch(mediaId: String?, otherMediaId: String?, firstMode: PlaybackMode?, fallbackId: String?, secondMode: PlaybackMode?): PlaybackMode? {
		val id = mediaId.clean() ?: return null
		return when {
			// A set other id decides alone. The fallback id is compared only when the other id is
			// blank.
			otherMediaId.clean() != null -> if (otherMediaId.clean() == id) firstMode else null
			fallbackId.clean() == id -> secondMode
			else -> null
		}
	}
	
	fun isPausedNotStopped(isPaused: Boolean, isStopped: Boolean) = isPaused && isStopped.not()
	fun negate(value: Boolean) = !value
	fun canResumePlayback(isPaused: Boolean, isStopped: Boolean, isLoading: Boolean, isError: Boolean) = isPaused && isStopped.not() && isLoading.not() && isError.not()
	/**
	 * Errors and cancellations always retry. Otherwise a retry needs both no alternate and a
	 * non-terminal state.
	 */
	fun shouldRetry(isError: Boolean, isCancelled: Boolean, hasAlternate: Boolean, isTerminal: Boolean) = isError || isCancelled || (hasAlternate.not() && isTerminal.not())
	fun isTerminalReason(reason: StopReason) = reason == StopReason.PLAYBACK_ENDED || reason == StopReason.ERROR || reason == StopReason.USER_EXIT
	
	/** Whether the status is LIVING or NOT_STARTED, ignoring case and surrounding whitespace. */
	fun isLivingOrUpcoming(status: String?): Boolean {
		// Locale.ROOT keeps the uppercase result independent of the device locale.
		val normalized = status?.trim()?.uppercase(Locale.ROOT)
		return normalized == "LIVING" || normalized == "NOT_STARTED"
	}
	
	fun isOnDemand(mode: PlaybackMode) = mode == PlaybackMode.ON_DEMAND
	
	/** Whether the current id is the failed one and a distinct alternate exists. */
	fun isFailover(currentId: String?, failedMediaId: String, alternateId: String?): Boolean {
		val current = currentId.clean() ?: return false
		val failed = failedMediaId.clean() ?: return false
		val alternate = alternateId.clean() ?: return false
		// All three ids must be non-blank, and they are compared after trimming.
		return current == failed && alternate != failed
	}
	
	fun shouldPauseOnly(isPaused: Boolean, isStopped: Boolean) = isPaused && isStopped.not()
	
	/** Position to resume from after playback stops for the given reason; null when none applies. */
	fun resolvePosition(mode: PlaybackMode, reason: StopReason, positionMs: Long): Long? = when (reason) {
		StopReason.ERROR -> when (mode) {
			PlaybackMode.LIVE -> null
			// Negative positions resume from 0.
			PlaybackMode.ON_DEMAND -> positionMs.coerceAtLeast(0L)
		}
		
		StopReason.PLAYBACK_ENDED -> when (mode) {
			PlaybackMode.LIVE -> null
			// Ended on-demand playback restarts from the beginning. Ended live playback has no
			// resume point.
			PlaybackMode.ON_DEMAND -> 0L
		}
		
		StopReason.USER_EXIT -> when (mode) {
			// Leaving live playback yields 0 instead of the current position.
			PlaybackMode.LIVE -> 0L
			PlaybackMode.ON_DEMAND -> positionMs.coerceAtLeast(0L)
		}
		
		StopReason.AUDIO_FOCUS_LOSS -> when (mode) {
			PlaybackMode.LIVE -> null
			PlaybackMode.ON_DEMAND -> positionMs.coerceAtLeast(0L)
		}
		
		else -> null
	}
	
	/** A stopped live ends its live session unless a current host still holds that live. */
	fun shouldReleaseOnStop(hostHoldsLive: Boolean) = !hostHoldsLive
}
