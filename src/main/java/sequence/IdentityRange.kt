/*
 * Tracks a window of command identities: firstSeq holds the owner generation being followed and
 * lastSeq the highest load generation accepted for it.
 */
package sequence

import app.media.session.MediaPlaybackCommandIdentity

class IdentityRange {
    private var firstSeq: Long? = null
    private var lastSeq: Long? = null

    fun matchesBounds(identity: MediaPlaybackCommandIdentity): Boolean {
        val seq = identity.ownerGeneration
        val max = identity.loadGeneration
        return max != null && seq == firstSeq && max == lastSeq
    }

    fun acceptNext(identity: MediaPlaybackCommandIdentity): Boolean {
        val max = identity.loadGeneration ?: return false
        if (max <= 0L) return false
        // updateFirst may move firstSeq forward even when the lastSeq check below then rejects the
        // identity.
        if (!updateFirst(identity.ownerGeneration)) return false
        val first = firstSeq ?: return false
        if (first != identity.ownerGeneration) return false
        // With lastSeq 5, a load generation of 5 or lower is refused and 6 becomes the new
        // lastSeq.
        if (lastSeq?.let { max <= it } == true) return false
        lastSeq = max
        return true
    }

    fun updateFirst(seq: Long): Boolean {
        if (seq <= 0L) return false
        if (firstSeq?.let { seq < it } == true) return false
        if (firstSeq != seq) firstSeq = seq
        return true
    }

    fun isLast(seq: Long): Boolean = seq > 0L && seq == lastSeq
}
