package app.binding2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Owns the coroutine scopes used by the sync runner.
 *
 * Each access to [current] creates a fresh set of scopes.
 */
internal class SyncScopes private constructor(
    val mainScope: CoroutineScope,
    val ioScope: CoroutineScope,
    private val currentProvider: () -> SyncScopes,
    private val onCancel: () -> Unit,
) {
    /**
     * Not cached: each read builds new jobs that cancel() on this instance does not reach.
     */
    val current: SyncScopes
        get() = currentProvider()

    fun cancel() {
        onCancel()
    }

    companion object {
        fun create(): SyncScopes {
            val mainJob = SupervisorJob()
            val ioJob = SupervisorJob()
            return SyncScopes(
                mainScope = CoroutineScope(mainJob + Dispatchers.Default.limitedParallelism(1)),
                ioScope = CoroutineScope(ioJob + Dispatchers.IO),
                currentProvider = { create() },
                onCancel = {
                    mainJob.cancel()
                    ioJob.cancel()
                },
            )
        }
    }
}
