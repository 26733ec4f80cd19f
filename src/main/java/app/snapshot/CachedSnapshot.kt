/*
 * Holds a cached value with its source string and gives it value equality: two snapshots are equal
 * when both value and lastSuccessfulSource are equal, and hashCode mixes the same two fields so
 * equal snapshots hash alike.
 */
package app.snapshot

/**
 * 缓存的快照值，以及最近一次成功加载它的来源。
 */
class CachedSnapshot(
    val value: Any?,
    val lastSuccessfulSource: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CachedSnapshot) {
            return false
        }
        val snapshot = other
        if (value != snapshot.value) {
            return false
        }
        if (lastSuccessfulSource != snapshot.lastSuccessfulSource) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null value contributes 0 to the hash.
        var result = if (value != null) {
            value.hashCode()
        } else {
            0
        }

        result = 31 * result + lastSuccessfulSource.hashCode()

        return result
    }

    override fun toString(): String = "CachedSnapshot(value=$value, lastSuccessfulSource=$lastSuccessfulSource)"
}
