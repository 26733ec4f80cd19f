package app.binding2

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Supplies the current subscription session state to wrapper code.
 */
class SessionScope(
    private val job: Job?,
    private val isCurrentSession: () -> Boolean,
) {
    /**
     * Binds this session to the thread-local slot while a coroutine runs.
     */
    fun contextElement(): ThreadContextElement<SessionScope> = threadLocalScope.asContextElement(this)

    /**
     * Throws cancellation when this session is stale.
     */
    fun checkActive() {
        // A null job skips the cancellation check, but the session check runs either way.
        job?.ensureActive()
        if (!isCurrentSession()) throw CancellationException("Subscription session ended")
    }

    companion object {
        /**
         * One slot per thread, shared by all instances. The context element sets it while the
         * coroutine runs and restores the previous value when it leaves.
         */
        private val threadLocalScope: ThreadLocal<SessionScope> = ThreadLocal()

        /**
         * Returns the session scope bound to the current thread, if any.
         */
        fun current(): SessionScope? = threadLocalScope.get()

        /**
         * Runs a block within the current subscription session.
         */
        suspend fun <T> runInSession(block: suspend () -> T): T {
            // Reuses a scope already bound to this thread so nested calls share one session.
            // Otherwise the new scope follows only the caller's job.
            val current = current()
                ?: SessionScope(coroutineContext[Job]) { true }
            return withContext(
                current.contextElement(),
            ) {
                // Checked after binding, so a stale or cancelled session throws before the block
                // starts.
                current.checkActive()
                block()
            }
        }
    }
}
