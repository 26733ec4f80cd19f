/*
 * Loads the sign-in record list and today's task list in parallel and exposes them as state flows,
 * together with a page state that decides between loading, content, empty and error. initialize
 * runs the first load once with refresh set, which also performs the sign-in call, and
 * retryContent reloads without signing in, but only after initialize. Sign-in reward amounts and
 * QMi account data go out once through buffered channels read as flows. A task click is rejected
 * while the same id is still pending, and on success it marks that task's status as 1 in the local
 * list.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import com.melretra.qeubee.mobile.home.api.req.HomeSignInTaskClickReq
import com.melretra.qeubee.mobile.home.bean.AppTodayTasks
import com.melretra.qeubee.mobile.home.bean.QMiBean
import com.melretra.qeubee.mobile.home.bean.SignInClickListBean
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import app.home.api.HomeApiRepository

class SignInViewModel(
    private val homeRepository: HomeApiRepository = HomeApiRepository(),
) : BaseViewModelN() {
    /**
     * Stays null until a successful list response carries content, and keeps its last value when a
     * later reload fails, which is why the error and cancel paths check it.
     */
    private val signInRecordsState = MutableStateFlow<SignInClickListBean?>(null)
    val signInRecords: StateFlow<SignInClickListBean?> = signInRecordsState.asStateFlow()

    private val todayTasksState = MutableStateFlow<AppTodayTasks?>(null)
    val todayTasks: StateFlow<AppTodayTasks?> = todayTasksState.asStateFlow()

    private val pageState = MutableStateFlow<PageState2>(PageState2.LoadingState)
    val pageBodyState: StateFlow<PageState2> = pageState.asStateFlow()

    /**
     * With a buffered channel, send returns without waiting for a collector until the buffer
     * fills, and receiveAsFlow delivers each value to only one collector.
     */
    private val signInRewardsChannel = Channel<Int>(Channel.BUFFERED)
    val signInRewards: Flow<Int> = signInRewardsChannel.receiveAsFlow()
    private val qMiAccountsChannel = Channel<QMiBean>(Channel.BUFFERED)
    val qMiAccounts: Flow<QMiBean> = qMiAccountsChannel.receiveAsFlow()
    private var initialized = false
    /**
     * Set back to false only in the three launchRequest callbacks below; while it is true,
     * loadSignInData returns at once.
     */
    private var loading = false

    // Task ids whose click request is still in flight; guards against duplicate submissions.
    private val submittedTaskIds = mutableSetOf<String>()

    fun initialize() {
        if (initialized) return
        initialized = true
        loadSignInData(refresh = true)
    }

    fun retryContent() {
        if (initialized) {
            loadSignInData(refresh = false)
        }
    }

    private fun loadSignInData(refresh: Boolean) {
        if (loading) return
        loading = true
        // Saved before any switch to LoadingState so onCancel can restore it when nothing was
        // loaded.
        val currentState = pageState.value
        // The loading placeholder is shown only when nothing is loaded yet, so a retry over
        // existing data keeps the content on screen.
        if (signInRecordsState.value == null && todayTasksState.value == null) {
            pageState.value = PageState2.LoadingState
        }

        launchRequest(
            block = {
                coroutineScope {
                    // Both loaders run concurrently inside coroutineScope, and the page state it
                    // returns becomes the value passed to onSuccess.
                    val signInRecordsDeferred = async { loadSignInRecords(refresh) }
                    val todayTasksDeferred = async { loadTodayTasks() }
                    val signInRecordsLoaded = signInRecordsDeferred.await()
                    val todayTasksLoaded = todayTasksDeferred.await()
                    // If both requests succeed but return no content, the result is EmptyState; if
                    // both fail, ErrorState; if either dataset is present, ContentState.
                    if (signInRecordsState.value == null && todayTasksState.value == null) {
                        if (signInRecordsLoaded || todayTasksLoaded) {
                            PageState2.EmptyState(Unit)
                        } else {
                            PageState2.ErrorState
                        }
                    } else {
                        PageState2.ContentState(Unit)
                    }
                }
            },
            onSuccess = { state ->
                pageState.value = state
                loading = false
            },
            onError = {
                pageState.value = if (
                    signInRecordsState.value == null && todayTasksState.value == null
                ) {
                    PageState2.ErrorState
                } else {
                    PageState2.ContentState(Unit)
                }
                loading = false
            },
            onCancel = {
                pageState.value = when {
                    // On cancellation, the pre-load state captured in currentState is restored
                    // unless some data is already held.
                    signInRecordsState.value != null || todayTasksState.value != null -> PageState2.ContentState(
                        Unit
                    )

                    else -> currentState
                }
                loading = false
            },
        )
    }

    /**
     * With refresh set, signIn runs first, and its reward is sent only when the call succeeds and
     * the content is nonzero. A sign-in failure does not change the returned result.
     */
    private suspend fun loadSignInRecords(refresh: Boolean): Boolean {
        if (refresh) {
            safeCall {
                homeRepository.signIn()
            }.getOrNull()?.takeIf { it.success }?.content?.takeIf { it != 0 }?.let { reward ->
                signInRewardsChannel.send(reward)
            }
        }

        val listResp = safeCall {
            homeRepository.fetchSignInList()
        }.getOrNull()
        if (listResp?.success == true) {
            // Keeps at most the first seven non-null entries. For example, ten entries with one
            // null leave the first seven of the nine non-null entries.
            signInRecordsState.value = listResp.content?.let { value ->
                value.copy(
                    detailList = value.detailList?.let { list ->
                        list.filterNotNull()?.let { it.take(7) }?.toMutableList()
                    },
                )
            }
            // Switches to content as soon as this loader has data, before the combined result from
            // the other loader arrives.
            if (signInRecordsState.value != null) {
                pageState.value = PageState2.ContentState(Unit)
            }
        }
        return listResp?.success == true
    }

    private suspend fun loadTodayTasks(): Boolean {
        val tasksResp = safeCall {
            homeRepository.fetchAppTaskList()
        }.getOrNull()
        if (tasksResp?.success == true) {
            todayTasksState.value = tasksResp.content
            if (todayTasksState.value != null) {
                pageState.value = PageState2.ContentState(Unit)
            }
        }
        return tasksResp?.success == true
    }

    /**
     * Not wrapped in safeCall, so repository exceptions leave this function. It returns true only
     * when the response succeeds and its content is exactly true.
     */
    private suspend fun submitTaskClick(userName: String, taskId: String, content: String): Boolean {
        val resp = homeRepository.submitTaskClick(HomeSignInTaskClickReq(taskId, content, userName))
        return resp.success && resp.content == true
    }

    private suspend fun queryQMiAccounts(userName: String) {
        val resp = safeCall {
            homeRepository.fetchQmAccount(mapOf("userName" to userName))
        }.getOrNull()
        if (resp?.success == true) {
            resp.content?.let { qmi ->
                qMiAccountsChannel.send(qmi)
            }
        }
    }

    /**
     * Returns true only when a submission was started. It returns false when there is no matching
     * task, the content is missing or the id or content is empty, the status is already 1, or the
     * same id is still pending.
     */
    fun onTaskClicked(userName: String, taskId: String): Boolean {
        val tasks = todayTasksState.value ?: return false
        val item = tasks.detailList?.firstOrNull { it?.id == taskId } ?: return false
        val content = item.content ?: return false
        if (taskId.isEmpty() || content.isEmpty()) return false
        if (item.status == 1) return false
        // add returns false when the id is already present, so duplicate taps are dropped.
        if (!submittedTaskIds.add(taskId)) return false

        requestMainCancellable {
            try {
                if (runBooleanRequest(block = { submitTaskClick(userName, taskId, content) })) {
                    // Replacing the list through copy gives the StateFlow a new value. Setting
                    // status to 1 makes later clicks on this task fail the status check.
                    todayTasksState.update { current ->
                        current?.run {
                            copy(
                                detailList = detailList?.map { task ->
                                    if (task?.id == taskId) {
                                        task.copy(status = 1)
                                    } else {
                                        task
                                    }
                                }?.toMutableList(),
                            )
                        }
                    }
                }
            } finally {
                // Runs on success, on a false result and on an exception, so a task that did not
                // complete can be clicked again.
                submittedTaskIds.remove(taskId)
            }
        }
        return true
    }

    /**
     * The result reaches only the qMiAccounts flow, and nothing is sent when the call fails or has
     * no content.
     */
    fun queryQMi(userName: String) {
        requestMainCancellable {
            queryQMiAccounts(userName)
        }
    }
}
