/*
 * Keeps per-user batch states under scope and user keys, and guards writes against staleness. A
 * caller snapshots a key, getting its state plus a guard holding the current generation and the
 * scope's cancel count, then passes that guard to commitState. A cancelScope on that scope, or any
 * reset, in between makes the commit return false and store nothing. Every method runs under one
 * lock.
 */
package app.batching

/**
 * 按 scope 与 userId 维度维护批量订阅状态。
 */
class BatchStateStore {
    private val lock = Any()
    private val statesByKey = mutableMapOf<BatchStateKey, DirectSocketBatchState>()
    private val cancelCountsByScope = mutableMapOf<BatchScope, Long>()
    /**
     * Raised by reset so that guards issued before it fail, since cleared cancel counts restart at
     * zero and would otherwise match again.
     */
    private var generation = 0L

    fun cancelScope(scope: BatchScope) {
        synchronized(lock) {
            cancelCountsByScope[scope] = (cancelCountsByScope[scope] ?: 0L) + 1L
            statesByKey.keys.removeAll { matchesScope(scope, it) }
        }
    }

    fun reset() {
        synchronized(lock) {
            generation += 1L
            statesByKey.clear()
            cancelCountsByScope.clear()
        }
    }

    fun commitState(key: BatchStateKey, guard: BatchGuard, state: DirectSocketBatchState): Boolean {
        synchronized(lock) {
            val isValid = generation == guard.generation &&
                    (cancelCountsByScope[key.scope] ?: 0L) == guard.cancelCount
            if (!isValid) return false
            statesByKey[key] = state
            return true
        }
    }

    fun isGuardValid(key: BatchStateKey, guard: BatchGuard): Boolean {
        synchronized(lock) {
            return generation == guard.generation &&
                    (cancelCountsByScope[key.scope] ?: 0L) == guard.cancelCount
        }
    }

    fun snapshot(key: BatchStateKey): BatchStateSnapshot {
        synchronized(lock) {
            // A missing key yields a fresh DirectSocketBatchState without storing it.
            val state = statesByKey[key] ?: DirectSocketBatchState()
            val guard = BatchGuard(generation, cancelCountsByScope[key.scope] ?: 0L)
            return BatchStateSnapshot(state = state, guard = guard)
        }
    }

    private fun matchesScope(scope: BatchScope, key: BatchStateKey): Boolean {
        return key.scope == scope
    }
}
