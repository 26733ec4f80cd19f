package liveplayback

/** Snapshot of the current live room's active runtime status and its owning live ID. */
data class QbLiveRuntimeStatusSnapshot(
    val liveId: String,
    val status: String,
)
