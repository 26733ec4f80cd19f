/*
 * Loads the function groups for a "more functions" grid once, flattens them into one list, marks
 * which entries already appear in the first group, and publishes list, page, editing, saving and
 * saved-snapshot state as read-only flows. initialize must run first: retryContent does nothing
 * until it has. Turning editing off sends the first group's codes to the repository and, on a
 * confirmed save, stores a copy of that group's entries in savedFunctions.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.home.api.HomeApiRepository
import app.util.SessionManager
import com.melretra.qeubee.mobile.home.bean.CommonFunctionBean
import com.melretra.qeubee.mobile.home.bean.FuncDetailBean
import com.melretra.qeubee.mobile.home.bean.HomeGridMoreBean
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The visitor check is a lambda, so the session is asked again each time a list is built.
 */
class HomeGridMoreViewModel(
    private val homeRepository: HomeApiRepository = HomeApiRepository(),
    private val isVisitorLogin: () -> Boolean = { SessionManager.isVisitorLogin() },
) : BaseViewModelN() {
    // Set once by initialize and never cleared, so later calls do not reload.
    private var initialized = false
    // Blocks overlapping loads; every callback of loadFunctions clears it.
    private var loadingInProgress = false


    // ✅ MutableStateFlow 基础数据（单一数据源）
    private val functionListState = MutableStateFlow<List<CommonFunctionBean>>(emptyList())

    // ✅ 公开只读 StateFlow
    val functionGroups: StateFlow<List<CommonFunctionBean>> =
        functionListState.asStateFlow()


    // 编辑相关状态
    private val editingState = MutableStateFlow(false)
    val isEditing = editingState.asStateFlow()

    // 保存状态
    private val savingState = MutableStateFlow(false)
    val isSaving = savingState.asStateFlow()

    private val pageBodyStateFlow = MutableStateFlow<PageState2>(PageState2.LoadingState)
    val pageBodyState: StateFlow<PageState2> = pageBodyStateFlow.asStateFlow()

    // ✅ 持久化保存的 functionList（关闭编辑时快照）
    private val savedFunctionsState = MutableStateFlow<List<FuncDetailBean?>?>(null)
    val savedFunctions = savedFunctionsState.asStateFlow()

    fun initialize() {
        if (initialized) return
        initialized = true
        loadFunctions()
    }

    // Reloads only when the list is empty, so after a successful load with content this does
    // nothing.
    fun retryContent() {
        if (!initialized) return
        if (functionGroups.value.isEmpty()) {
            loadFunctions()
        }
    }

    private fun loadFunctions() {
        if (loadingInProgress) return
        loadingInProgress = true
        // Kept so that a cancelled request restores the earlier page state instead of leaving it
        // on loading.
        val previousState = pageBodyStateFlow.value
        pageBodyStateFlow.value = PageState2.LoadingState

        launchRequest(
            block = { homeRepository.fetchHomeFunction("1") },
            onSuccess = { resp ->
                if (resp.success) {
                    functionListState.value = buildFunctionList(resp.content)
                    // Must run after the list is assigned, because it reads
                    // functionListState.value.
                    synchronizeAddedFunctions()
                    pageBodyStateFlow.value = if (functionListState.value.isEmpty()) {
                        PageState2.EmptyState(Unit)
                    } else {
                        PageState2.ContentState(Unit)
                    }
                } else {
                    pageBodyStateFlow.value = PageState2.ErrorState
                }
                loadingInProgress = false
            },
            onError = {
                pageBodyStateFlow.value = PageState2.ErrorState
                loadingInProgress = false
            },
            onCancel = {
                // 恢复加载前的页面状态
                pageBodyStateFlow.value = previousState
                loadingInProgress = false
            }
        )
    }

    // The common group, when present, goes to index 0 and the other groups follow with nulls
    // dropped. synchronizeAddedFunctions and onEditClicked treat that first group as the user's
    // chosen functions.
    private fun buildFunctionList(data: HomeGridMoreBean?): List<CommonFunctionBean> {
        val immutableList = buildList {
            data?.commonFunction?.let { add(it) }
            addAll(data?.otherFunctionList.orEmpty().filterNotNull())
        }
        // For a visitor, entries with code Daily_Check are removed in place from each group's
        // detailList.
        if (isVisitorLogin()) {
            immutableList.forEach { functionBean ->
                functionBean.detailList?.removeAll { it.isDailyCheck() }
            }
        }
        return immutableList
    }

    private fun FuncDetailBean?.isDailyCheck(): Boolean {
        return this?.code == "Daily_Check"
    }

    // For example, if the first group holds codes A and B, a later entry with code B gets hasAdd
    // true and one with code C gets false. Every entry in the first group is true. Each group also
    // takes the current editing flag.
    fun synchronizeAddedFunctions() {
        val currentList = functionListState.value
        val allKeys = currentList.firstOrNull()?.detailList.orEmpty()
            .mapNotNull { it.code }
            .toSet()

        currentList.forEachIndexed { index, functionBean ->
            functionBean.isEditStatus = editingState.value
            functionBean.detailList.orEmpty().forEach { detail ->
                detail.hasAdd = index == 0 || detail.code in allKeys
            }
        }
    }

    // ===== 编辑相关 =====

    private fun applyEditing(editing: Boolean) {
        functionListState.value.forEach { it.isEditStatus = editing }
        editingState.value = editing
    }

    fun onEditClicked() {
        // Ignored while a save is running or when nothing is loaded.
        if (savingState.value || functionGroups.value.isEmpty()) return

        // 1️⃣ 切换状态
        applyEditing(!editingState.value)

        // 3️⃣ 关闭编辑时才发起保存
        if (!editingState.value) {
            // ✅ 深拷贝 functionList（关键）
            val savedList = functionGroups.value.first().detailList.orEmpty()
                .map { it?.copy() }
            // Only the first group's non-null codes are sent, in list order.
            val codes = savedList.mapNotNull { it?.code }

            savingState.value = true
            // Editing is already off at this point, even if the save later fails.
            requestMainCancellable {
                try {
                    val resp = safeCall {
                        homeRepository.updateHomeFunction(codes)
                    }.getOrNull()

                    // The snapshot is published only when the call succeeds and content is true. A
                    // failed or null call leaves savedFunctions unchanged.
                    if (resp != null && resp.success && resp.content == true) {
                        savedFunctionsState.value = savedList
                    }
                } finally {
                    // Runs on success, failure or cancellation, so the edit button is never left
                    // locked.
                    savingState.value = false
                }
            }
        }
    }
}
