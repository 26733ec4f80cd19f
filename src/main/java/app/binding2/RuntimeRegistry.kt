/*
 * Keeps one reconcile target per key with a reference count and a launched flag, all guarded by a
 * single lock. register and relaunchIfChanged decide under the lock whether to launch, then call
 * the launch callback outside it, so the callback never runs while the lock is held.
 */
package app.binding2

internal class RuntimeRegistry {
    private val lock = Any()
    private val runtimesByKey = mutableMapOf<String, SubscriptionReconcileTarget>()
    private val refCounts = mutableMapOf<String, Long>()
    private val launchedKeys = mutableSetOf<String>()

    fun clearAll() {
        synchronized(lock) {
            runtimesByKey.clear()
            refCounts.clear()
            launchedKeys.clear()
        }
    }

    // Always increment the ref count, but only launch when the key is not already launched.
    fun register(runtime: SubscriptionReconcileTarget, launchRuntime: (String) -> Unit) {
        val shouldLaunch = synchronized(lock) {
            runtimesByKey[runtime.key] = runtime
            refCounts[runtime.key] = (refCounts[runtime.key] ?: 0L) + 1L
            // Set.add returns false when the key is already launched, so a second register of key
            // "a" raises its count to 2 without launching again.
            launchedKeys.add(runtime.key)
        }
        if (shouldLaunch) launchRuntime(runtime.key)
    }

    fun relaunchIfChanged(key: String, ifRefCount: Long, launchRuntime: (String) -> Unit) {
        val shouldLaunch = synchronized(lock) {
            // A key that was never registered yields false here, so it only loses its launched
            // flag.
            val runtimeChanged = runtimesByKey.containsKey(key) && refCounts[key] != ifRefCount
            // Relaunch only when the caller is still holding on to a stale ref count.
            if (!runtimeChanged) launchedKeys.remove(key)
            runtimeChanged
        }
        if (shouldLaunch) launchRuntime(key)
    }

    fun isStale(key: String, currentRefCount: Long): Boolean = synchronized(lock) {
        val refCount = refCounts[key] ?: 0L
        // A missing key counts as 0; a matching count clears the launched flag so the next
        // register launches again.
        if (refCount == currentRefCount) launchedKeys.remove(key)
        refCount != currentRefCount
    }

    fun findWithCount(key: String): Pair<SubscriptionReconcileTarget, Long>? = synchronized(lock) {
        runtimesByKey[key]?.let { it to (refCounts[key] ?: 0L) }
    }

    fun getRuntimesBySocketTag(socketTag: String): List<SubscriptionReconcileTarget> = synchronized(lock) {
        runtimesByKey.values
            .filter { it.socketTag == socketTag }
            .distinctBy { it.key }
    }
}
