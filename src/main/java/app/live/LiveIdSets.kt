package app.live

// A result code of 1 marks the live as collected.
fun isCollectedResult(
    collected: Boolean,
    result: Int?,
): Boolean {
    return collected && result == 1
}

fun updateLiveIdSet(
    current: Set<String>,
    liveId: String,
    isCollected: Boolean,
): Set<String> {
    // A blank id leaves the set unchanged; repeated adds or removes are idempotent.
    val normalized = liveId.trim()
    if (normalized.isEmpty()) return current
    return if (isCollected) {
        current + normalized
    } else {
        current - normalized
    }
}
