/*
 * Keeps the latest detail request key so results from superseded requests can be dropped. Every
 * method locks on the tracker, so the publish block also runs under that lock.
 */
package app.live

class LiveDetailRequestTracker {
    private var generation: Long = 0
    private var current: LiveDetailRequestKey? = null

    fun getCurrent(): LiveDetailRequestKey? = synchronized(this) {
        current?.takeIf { it.liveId.isNotBlank() }
    }

    fun getCurrentFor(liveId: String): LiveDetailRequestKey? = synchronized(this) {
        current?.takeIf { liveId.isNotBlank() && it.liveId == liveId }
    }

    fun startRequest(liveId: String): LiveDetailRequestKey = synchronized(this) {
        generation += 1
        LiveDetailRequestKey(
            liveId = liveId,
            generation = generation,
        ).also { current = it }
    }

    fun publishIfCurrent(
        requestKey: LiveDetailRequestKey,
        publish: () -> Unit,
    ): Boolean = synchronized(this) {
        // Data-class equality compares both id and generation, so an older key for the same live
        // fails here.
        if (requestKey != current) return false
        publish()
        true
    }
}
