/*
 * Keeps one task in a single current slot and returns each task as an ActionHandler that resolves
 * when the task finishes. startTask deactivates the previous task, launches the new block lazily
 * on the main dispatcher, and gives it a LoadHandle. That handle applies results only while its
 * task is still current, active and running. Each task's gate is completed once, so the first
 * finish fixes the outcome. When a job ends, cleanup is posted to main and acts only if the same
 * task and job still hold the slot.
 */
package com.melretra.qeubee.ui.page.state

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import app.paging.ActionHandler

/**
 * Presentation-scoped single-flight action slot.
 *
 * Tasks run on [Dispatchers.Main.immediate]; completion cleanup is posted there as well. A task
 * commits only when its ownership, activity, and coroutine state are all current. Orphan
 * completions cannot commit and cannot clear a newer owner.
 */
internal class ScopedLoader(
    private val scope: CoroutineScope,
) {

    /**
     * Reassigned only by startTask and set to null only by cancel; a finished task stays here, so
     * hasTask and peekValue still see it.
     */
    private var current: LoadTask? = null

    private class LoadTask(
        val value: Any?,
        var onCancel: (() -> Unit)?,
    ) : ActionHandler {
        /**
         * Set by startTask after launch and cleared on completion, so isRunning and isValid turn
         * false afterwards even while active stays true.
         */
        var job: Job? = null
        var active: Boolean = true

        /**
         * CompletableDeferred.complete only takes effect on its first call, so later finish calls
         * cannot change the outcome.
         */
        private val gate = CompletableDeferred<Boolean>()

        val isActiveFlag: Boolean
            get() = active

        val isRunning: Boolean
            get() = isActiveFlag && job?.let { !it.isCompleted && !it.isCancelled } == true

        fun finish(success: Boolean) {
            job = null
            onCancel = null
            gate.complete(success)
        }

        // 等待任务结束，只有提交成功且仍处于活动状态时返回 true。
        override suspend fun handle(): Boolean {
            val commit = gate.await()
            // If the awaiting coroutine was cancelled, this throws instead of returning.
            coroutineContext.ensureActive()
            return commit && active
        }
    }

    interface LoadHandle {
        fun tryRun(action: () -> Unit): Boolean

        fun isValid(): Boolean

        fun complete(commit: Boolean, action: () -> Unit = {}): Boolean
    }

    private fun createHandle(task: LoadTask): LoadHandle {
        return object : LoadHandle {
            override fun tryRun(action: () -> Unit): Boolean {
                if (!isValid()) return false
                action()
                return true
            }

            override fun isValid(): Boolean {
                // Example: after a first complete sets job to null, a second complete fails this
                // check and returns false, so the result from runCollect wins over the default
                // commit in startTask.
                return current === task && task.isActiveFlag && task.job?.isActive == true
            }

            override fun complete(commit: Boolean, action: () -> Unit): Boolean {
                if (!isValid()) return false
                // Clearing job first makes the handle invalid while action runs, and it stops
                // clearIfMatch from matching afterwards.
                task.job = null
                task.onCancel = null
                try {
                    action()
                } catch (throwable: Throwable) {
                    // The gate resolves false before the error propagates.
                    task.finish(false)
                    throw throwable
                }
                task.finish(commit)
                return true
            }
        }
    }

    /**
     * Marks the task inactive, runs onCancel, and resolves the gate false, but leaves the task in
     * current.
     */
    private fun completeIfCurrent(task: LoadTask) {
        if (current === task && task.isActiveFlag) {
            task.active = false
            try {
                task.onCancel?.invoke()
            } finally {
                task.finish(false)
            }
        }
    }

    private fun clearIfMatch(task: LoadTask, job: Job) {
        // Matching the job means a task already finished through its handle, whose job is null, is
        // not torn down again.
        if (current === task && task.job === job) {
            completeIfCurrent(task)
        }
    }

    private fun dispatchAction(action: () -> Unit) {
        val dispatcher = Dispatchers.Main.immediate
        // The completion handler can run on any thread; the cleanup runs inline only when already
        // on main.
        if (dispatcher.isDispatchNeeded(EmptyCoroutineContext)) {
            dispatcher.dispatch(EmptyCoroutineContext, Runnable(action))
        } else {
            action()
        }
    }

    fun cancel() {
        val task = current ?: return
        // The slot is emptied first, so the running block's handle becomes invalid; finally still
        // resolves the gate and cancels the job if onCancel throws.
        current = null
        val job = task.job
        task.active = false
        try {
            task.onCancel?.invoke()
        } finally {
            task.finish(false)
            job?.cancel()
        }
    }

    fun activeValue(): Any? {
        return current?.takeIf { it.isRunning }?.value
    }

    val currentActiveTask: ActionHandler?
        get() = current?.takeIf { it.isRunning }

    fun peekValue(): Any? {
        return current?.value
    }

    fun hasTask(): Boolean {
        return current != null
    }

    fun isActive(): Boolean {
        return current?.isRunning == true
    }

    fun startTask(
        value: Any?,
        force: Boolean = false,
        onStart: () -> Unit = {},
        onCancel: (() -> Unit)? = null,
        block: suspend (LoadHandle) -> Unit,
    ): ActionHandler {
        val previous = current
        // Example: startTask("a", force = true) while "a" is running returns the same handler;
        // without force, the running task is always replaced.
        if (force && previous != null && previous.value == value && previous.isRunning) return previous

        val previousJob = previous?.job
        if (previous != null) {
            previous.active = false
            // The previous task's gate and job are settled in the finally block below, after
            // onStart.
            previous.job = null
            previous.onCancel = null
        }

        val task = LoadTask(value, onCancel)
        current = task
        val job = scope.launch(
            context = Dispatchers.Main.immediate,
            start = CoroutineStart.LAZY,
        ) {
            val handle = createHandle(task)
            try {
                block(handle)
                handle.complete(commit = true)
            } catch (cancellation: CancellationException) {
                // Cleanup happens only if this task is still current; the cancellation is then
                // rethrown.
                completeIfCurrent(task)
                throw cancellation
            } catch (throwable: Exception) {
                handle.complete(commit = false)
                throw throwable
            }
        }
        task.job = job
        try {
            onStart()
        } catch (throwable: Exception) {
            // If onStart fails, this task is deactivated and cancelled but stays in current.
            task.active = false
            task.finish(false)
            job.cancel()
            throw throwable
        } finally {
            previous?.finish(false)
            previousJob?.cancel()
        }
        job.invokeOnCompletion {
            dispatchAction { clearIfMatch(task, job) }
        }
        // onStart may have called cancel or startTask, which replaces or deactivates this task; in
        // that case the lazy job is cancelled before it ever runs.
        if (current !== task || !task.isActiveFlag) {
            job.cancel()
            return task
        }
        job.start()
        return task
    }
}
