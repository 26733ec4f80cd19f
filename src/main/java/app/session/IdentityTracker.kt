/*
 * Filters playback error events by the (mediaId, loadGeneration, mode) identity they carry. Two
 * identities are kept: last, confirmed by a rejected event, and lastPending, refreshed from each
 * snapshot; reset and setIdentity set both together.
 */
package app.session

import media.playback2.MediaPlaybackSessionSnapshot
import media.playback2.PlaybackErrors
import media.playback2.PlaybackMode

internal class IdentityTracker {
	data class Identity(val mediaId: String, val loadGeneration: Long, val mode: PlaybackMode)
	
	private var last: Identity? = null
	private var lastPending: Identity? = null
	
	fun accept(event: PlaybackErrors, mediaId: String?, snapshot: MediaPlaybackSessionSnapshot?): Boolean {
		// Rejected events are matched against the last identity, other events
		// against the pending one.
		if (event.mediaId != mediaId) return false
		val identity = snapshot?.let(::identityOf)
		// Pending is updated before comparing, so a non-rejected event is checked against the
		// snapshot passed with it.
		identity?.let { lastPending = it }
		val expected = if (event is PlaybackErrors.RejectedEvent) last else lastPending
		if (Identity(event.mediaId, event.loadGeneration, event.mode) != expected) return false
		if (event is PlaybackErrors.RejectedEvent) {
			// With a null snapshot both become null, and later events fail until reset or
			// setIdentity.
			last = identity
			lastPending = identity
		}
		return true
	}
	
	fun reset(snapshot: MediaPlaybackSessionSnapshot?) {
		val identity = snapshot?.let(::identityOf)
		last = identity
		lastPending = identity
	}
	
	fun identityOf(snapshot: MediaPlaybackSessionSnapshot) = Identity(snapshot.mediaId, snapshot.loadGeneration, snapshot.mode)
	
	/** Records an identity directly. */
	fun setIdentity(mediaId: String, loadGeneration: Long, mode: PlaybackMode) {
		val identity = Identity(mediaId, loadGeneration, mode)
		lastPending = identity
		last = identity
	}
}
