/*
 * Binds one TableRowWindow at a time to a PagingData flow inside a caller's coroutine scope, and
 * keeps that binding in activeCommit. Every callback and job checks activeCommit by identity, so a
 * binding that has been replaced or torn down does nothing. bind registers a load-state listener,
 * then launches a main-thread collector that hands each PagingData to the window, while a child
 * job forwards committed events to onCommitted. Load states go through RefreshController only when
 * append mode is off. cancelCommit tears the binding down, and refresh and render set the
 * REFRESHING/IDLE state through the flag that cancelCommit reads.
 */
package app.paging.table

import app.paging.PageRenderer
import app.paging.RefreshState
import app.paging2.RefreshController
import com.melretra.qeubee.ui.page.state.PageState2
import kotlinx.coroutines.*
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData

internal class TablePagingPresenter(
    private val pageStateRenderer: PageRenderer,
    private val setAppendEnabled: (Boolean) -> Unit,
    private val onUserRefreshError: (Exception) -> Unit,
) {
    private val pager = RefreshController(
        renderer = pageStateRenderer,
        onUserRefreshError = onUserRefreshError,
    )
    /**
     * Identity of this object is the staleness guard: rebinding or cancelling swaps it, so
     * closures holding an older CommitState return early.
     */
    private var activeCommit: CommitState? = null
    private var pendingIndex: Int? = null
    /**
     * Set while a refresh shows REFRESHING, so cancelCommit knows it must dispatch IDLE.
     */
    private var refreshing = false

    fun bind(
        scope: CoroutineScope,
        presenter: TableRowWindow,
        data: Flow<PagingData<*>>,
        bindingKey: Any,
        appendMode: Boolean,
        onCommitted: (TablePagingCommit) -> Unit,
    ) {
        // A dead scope cannot host the collector, so the existing binding is torn down and nothing
        // new starts.
        if (!scope.isActive) {
            cancelCommit()
            return
        }

        val current = activeCommit
        // Already bound to the same presenter, scope, key and mode with a live job: nothing to rebind.
        if (
            current != null &&
            current.presenter === presenter &&
            current.scopeJob === scope.coroutineContext[Job] &&
            current.key == bindingKey &&
            current.appendMode == appendMode &&
            current.collectJob?.isActive != false
        ) {
            return
        }
        // clearIndex is true only if key, scope job or mode changed. A rebind that only swaps the
        // presenter or replaces a finished job passes false, which skips the IDLE dispatch in
        // cancelCommit.
        cancelCommit(
            clearIndex = current?.let {
                it.key != bindingKey || it.scopeJob !== scope.coroutineContext[Job] || it.appendMode != appendMode
            } ?: false,
        )

        val commit = CommitState(
            presenter = presenter,
            key = bindingKey,
            scopeJob = scope.coroutineContext[Job],
            appendMode = appendMode,
        )
        activeCommit = commit
        // Captures this commit, so a retry fired from a superseded binding is ignored.
        val retryAction = {
            reloadIfCurrent(commit, presenter)
        }
        pager.showRetry(retryAction)
        // The argument is the inverse of appendMode, so append-mode bindings pass false.
        setAppendEnabled(appendMode.not())

        commit.stateListener = { states ->
            applyStates(commit, presenter, retryAction, states)
        }
        presenter.addStateListener(commit.stateListener!!)
        // If activeCommit was replaced while the listener was being added, nothing is enabled or
        // launched.
        if (activeCommit !== commit) {
            return
        }

        presenter.setEnabled(true)
        // Main.immediate with UNDISPATCHED runs the body in the caller's thread up to its first
        // suspension, before bind returns.
        val job = scope.launch(
            context = Dispatchers.Main.immediate,
            start = CoroutineStart.UNDISPATCHED,
        ) {
            try {
                coroutineScope {
                    val eventJob = launch(start = CoroutineStart.UNDISPATCHED) {
                        presenter.eventFlow.collect { committed ->
                            if (activeCommit !== commit) return@collect
                            // A commit changes the item count, so the last stored states are
                            // rendered again with the new size.
                            if (commit.appendMode.not()) {
                                commit.lastStates?.let { states ->
                                    pager.render(states, presenter.itemsFlow.value.size, retryAction)
                                }
                            }
                            if (activeCommit !== commit) return@collect
                            onCommitted(committed)
                        }
                    }
                    try {
                        if (activeCommit === commit) {
                            data.collectLatest { selection ->
                                if (activeCommit === commit) {
                                    presenter.bindData(selection)
                                }
                            }
                        }
                    } finally {
                        // coroutineScope waits for all children, so the event collector must be
                        // cancelled once data collection ends or fails.
                        eventJob.cancel()
                    }
                }
            } finally {
                // NonCancellable lets cleanup run inside a cancelled job, and the identity check
                // keeps an old job from tearing down a newer binding.
                withContext(NonCancellable + Dispatchers.Main.immediate) {
                    if (activeCommit === commit) {
                        cancelCommit()
                    }
                }
            }
        }
        commit.collectJob = job
        // Covers cancellation during the undispatched start, when activeCommit has already moved
        // on.
        if (activeCommit !== commit) {
            job.cancel()
            return
        }
    }

    private fun reloadIfCurrent(commit: CommitState, presenter: TableRowWindow) {
        if (activeCommit === commit) {
            presenter.resumeAdapter()
        }
    }

    private fun applyStates(
        commit: CommitState,
        presenter: TableRowWindow,
        retryAction: () -> Unit,
        states: CombinedLoadStates,
    ) {
        if (activeCommit !== commit) return
        // Stored before the mode check, so the event path can re-render with the latest states.
        commit.lastStates = states
        if (commit.appendMode) return
        pager.render(states, presenter.itemsFlow.value.size, retryAction)
    }

    fun cancelCommit(clearIndex: Boolean = true) {
        val commit = activeCommit
        // Cleared first, so the finally block of the cancelled job sees a different commit and
        // does not call back in here.
        activeCommit = null
        pendingIndex = null
        commit?.stateListener?.let(commit.presenter::removeStateListener)
        commit?.presenter?.setEnabled(false)
        commit?.collectJob?.cancel()
        setAppendEnabled(false)
        pager.refresh(clearIndex)
        // IDLE is sent only on a full clear, and only if a refresh was showing or the binding was
        // in append mode.
        if (clearIndex && (refreshing || commit?.appendMode == true)) {
            refreshing = false
            pageStateRenderer.dispatch(RefreshState.IDLE)
        }
    }

    fun refresh(refreshAction: () -> Unit) {
        pager.refresh()
        refreshing = true
        pageStateRenderer.dispatch(RefreshState.REFRESHING)
        try {
            refreshAction()
        } catch (e: CancellationException) {
            refreshing = false
            pageStateRenderer.dispatch(RefreshState.IDLE)
            throw e
        } catch (e: Exception) {
            refreshing = false
            pageStateRenderer.dispatch(RefreshState.IDLE)
            onUserRefreshError(e)
        }
    }

    fun cancel() {
        cancelCommit()
    }

    fun render(body: PageState2, refreshing: Boolean, onRetry: () -> Unit) {
        // The caller's flag replaces the stored one, so a later cancelCommit acts on it.
        this.refreshing = refreshing
        pageStateRenderer.renderBody(body, onRetry = onRetry)
        pageStateRenderer.dispatch(if (refreshing) RefreshState.REFRESHING else RefreshState.IDLE)
    }

    /**
     * Identity and mutable pieces of one binding: its job, its listener and the last load states.
     */
    private class CommitState(
        val presenter: TableRowWindow,
        val key: Any,
        val scopeJob: Job?,
        val appendMode: Boolean,
        var collectJob: Job? = null,
        var stateListener: ((CombinedLoadStates) -> Unit)? = null,
        var lastStates: CombinedLoadStates? = null,
    )
}
