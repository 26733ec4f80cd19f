package app.binding2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Owns the coroutine scopes used by the sync runner.
 *
 * [current] is this set of scopes, so cancel() stops the work launched on it.
 */
internal class SyncScopes private constructor(
    val mainScope: CoroutineScope,
    val ioScope: CoroutineScope,
    private val onCancel: () -> Unit,
) {
    val current: SyncScopes
        get() = this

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
                onCancel = {
                    mainJob.cancel()
                    ioJob.cancel()
                },
            )
        }
    }
}
