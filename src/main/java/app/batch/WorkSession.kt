package app.batch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The work session of a view model's owner: the work launched in it runs in a child of the owner's
 * scope, keeps running while the page is hidden (only the active flag changes), and is cancelled
 * on release.
 */
class WorkSession(scope: CoroutineScope) {
    private val sessionScope = scope + SupervisorJob(scope.coroutineContext[Job])

    var isActive = true
        private set

    fun setActive(active: Boolean) {
        isActive = active
    }

    fun launch(block: suspend () -> Unit): Job = sessionScope.launch { block() }

    fun release() {
        sessionScope.cancel()
    }
}
