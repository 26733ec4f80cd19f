/*
 * Keeps per-key version counters so only the newest request for a key is accepted, and only once.
 * Example: nextVersion(k) gives 1, then 2; consumeIfCurrent(k, 1) is false, consumeIfCurrent(k, 2)
 * is true and a repeat is false.
 */
package app.util3

class VersionTracker {
    val versions = mutableMapOf<Any?, Long>()
    val pendingVersions = mutableMapOf<Any?, Long>()

    fun nextVersion(key: Any?): Long {
        val nextVersion = (versions[key] ?: 0L) + 1L
        versions[key] = nextVersion
        pendingVersions[key] = nextVersion
        return nextVersion
    }

    fun clear() {
        versions.clear()
        pendingVersions.clear()
    }

    fun consumeIfCurrent(key: Any?, version: Long): Boolean {
        if (versions[key] != version || pendingVersions[key] != version) return false
        pendingVersions.remove(key)
        return true
    }

    fun needsRefresh(key: Any?, keepExisting: Boolean): Boolean {
        // With keepExisting true, this is true only when the pending entry differs from the
        // version, as after consumeIfCurrent removed it; a new key or one just bumped by
        // nextVersion gives false.
        return pendingVersions[key] != versions[key] || !keepExisting
    }
}
