/*
 * Orders progress uploads per UploadKey so that at most one is in flight, later requests overwrite
 * a single pending slot, and a snapshot equal to the last success is skipped. Callers send
 * whatever requestUpload or completeUpload returns, and the pending payload is only released
 * through completeUpload.
 */
package playback

internal class PlaybackProgressUploadQueue {
    private val uploadStates = linkedMapOf<PlaybackProgressUploadPayload.UploadKey, UploadState>()

    @Synchronized
    fun requestUpload(payload: PlaybackProgressUploadPayload): PlaybackProgressUploadPayload? {
        val state = uploadStates.getOrPut(payload.uploadKey) { UploadState() }
        if (state.inFlight != null) {
            state.pending = payload
            return null
        }
        if (state.successfulSnapshot == payload.snapshot) return null

        state.inFlight = payload
        return payload
    }

    @Synchronized
    fun completeUpload(
        payload: PlaybackProgressUploadPayload,
        uploadSucceeded: Boolean
    ): PlaybackProgressUploadPayload? {
        val state = uploadStates[payload.uploadKey] ?: return null
        // The identity check ignores completions for payloads that are not in flight, such as
        // stale or repeated callbacks.
        if (state.inFlight !== payload) return null

        state.inFlight = null
        state.successfulSnapshot = payload.snapshot.takeIf { uploadSucceeded }
        val pending = state.pending
        state.pending = null

        // When nothing remains to send, a key with no recorded success is removed, so failed keys
        // don't build up.
        if (pending == null || (uploadSucceeded && pending.snapshot == payload.snapshot)) {
            if (state.successfulSnapshot == null) {
                uploadStates.remove(payload.uploadKey)
            }
            return null
        }

        state.inFlight = pending
        return pending
    }

    data class UploadState(
        var successfulSnapshot: PlaybackProgressSnapshot? = null,
        var inFlight: PlaybackProgressUploadPayload? = null,
        var pending: PlaybackProgressUploadPayload? = null
    )
}
