/*
 * Loads the issuance tab of a bond detail screen and exposes its progress as two state flows: one
 * for the page content and one for pull-to-refresh. Loads start from ensureLoaded, retry or
 * refresh, and run only once the host detail view model has a header. A load sends five requests
 * keyed by the host's isin. Any request that succeeds yields a snapshot, with the failed parts
 * left null or empty; if none succeed, the page gets an error state.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import app.keyboard.ResourceUtils
import app.paging.RefreshState
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailViewModel
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import overseas.bond2.TorteMexIssuanceSnapshot
import tortemex.detail.repository.TorteMexDetailDataSource
import tortemex.detail.repository.TorteMexDetailRepository
import strings.StringIds
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TorteMexIssuanceViewModel(
    private val detailViewModel: TorteMexDetailViewModel,
    private val dataSource: TorteMexDetailDataSource = TorteMexDetailRepository(),
) : BaseViewModelN() {

    /**
     * Also serves as the in-flight guard: loadContent sets LoadedState while its requests run, and
     * any call that sees LoadedState returns at once.
     */
    private val pageState = MutableStateFlow<PageState<TorteMexIssuanceSnapshot>>(PageState.IdleState)
    val contentState: StateFlow<PageState<TorteMexIssuanceSnapshot>> = pageState.asStateFlow()

    /**
     * REFRESHING blocks a second refresh until the running one succeeds, fails or is cancelled.
     */
    private val refreshStateFlow = MutableStateFlow(RefreshState.IDLE)
    val refreshState: StateFlow<RefreshState> = refreshStateFlow.asStateFlow()

    internal val isin: String
        get() = detailViewModel.isin

    /**
     * Runs only from IdleState, so the first call loads and later calls do nothing.
     */
    fun ensureLoaded() {
        launchLoad(force = false)
    }

    /**
     * Forced, so it also reloads from an error or a shown snapshot, but not while a load is
     * running.
     */
    fun retry() {
        launchLoad(force = true)
    }

    /**
     * When the header is null, the block ends without touching pageState, so the page stays in its
     * current state until a later call.
     */
    private fun launchLoad(force: Boolean) {
        launchMainCancellable(
            block = {
                // Skip loading until the bond header is available from the detail VM
                val header = detailViewModel.currentHeader
                if (header != null) {
                    loadContent(force = force)
                }
            },
            onSuccess = {},
            onError = ::publishFailure,
        )
    }

    private suspend fun loadContent(force: Boolean) {
        val currentState = pageState.value
        if (currentState is PageState.LoadedState) return
        // Without force, only IdleState starts a load; for example, an ErrorState with force false
        // stays as it is.
        if (!force && currentState !is PageState.IdleState) return

        // Keeps the previous snapshot value while marking the load as running.
        pageState.value = PageState.LoadedState(currentState.value)

        // The four independent requests start together; the documents request waits for core info
        // because it needs the security id.
        coroutineScope {
            val coreDeferred = async {
                runRequestCatching { dataSource.fetchCoreInfo(detailViewModel.isin) }
            }
            val calendarDeferred = async {
                runRequestCatching { dataSource.fetchCalendar(detailViewModel.isin) }
            }
            val issueStructureDeferred = async {
                runRequestCatching { dataSource.fetchIssueStructure(detailViewModel.isin) }
            }
            val institutionsDeferred = async {
                runRequestCatching { dataSource.fetchInstitutions(detailViewModel.isin) }
            }

            // Core info needed for security_id (document query)
            val coreResult = coreDeferred.await()
            val coreInfo = coreResult.getOrNull()?.takeIf { it.success }?.content
            // A blank or missing security id skips the documents request, so documentFilesResult
            // is null and documents resolve to an empty list.
            val securityId = coreInfo?.securityId?.takeUnless { it.isBlank() }
            val documentFilesResult = if (securityId != null) {
                runRequestCatching { dataSource.fetchDocuments(securityId, detailViewModel.isin) }
            } else null

            val calendarResult = calendarDeferred.await()
            val issueStructureResult = issueStructureDeferred.await()
            val institutionsResult = institutionsDeferred.await()

            val resolvedCore = coreResult.getOrNull()?.takeIf { it.success }?.content
            // A list part counts only when its response reports success; otherwise it becomes an
            // empty list.
            val resolvedCalendar = calendarResult.getOrNull()?.takeIf { it.success }?.content.orEmpty()
            val resolvedDocumentFiles = documentFilesResult?.getOrNull()?.takeIf { it.success }?.content.orEmpty()
            val resolvedIssueStructure = issueStructureResult.getOrNull()?.takeIf { it.success }?.content
            val resolvedInstitutions = institutionsResult.getOrNull()?.takeIf { it.success }?.content.orEmpty()

            // For example, if only the calendar succeeds, the snapshot holds that calendar with
            // null core info, no documents, no issue structure and no institutions.
            val hasAnySuccessfulResult =
                coreResult.getOrNull()?.success == true ||
                    calendarResult.getOrNull()?.success == true ||
                    documentFilesResult?.getOrNull()?.success == true ||
                    issueStructureResult.getOrNull()?.success == true ||
                    institutionsResult.getOrNull()?.success == true

            if (hasAnySuccessfulResult) {
                pageState.value = PageState.RefreshingState(
                    TorteMexIssuanceSnapshot(
                        coreInfo = resolvedCore,
                        calendar = resolvedCalendar,
                        documents = resolvedDocumentFiles,
                        issueStructure = resolvedIssueStructure,
                        institutions = resolvedInstitutions,
                    )
                )
            } else {
                // The first exception in request order wins; if every response came back without
                // success and without throwing, the error is null.
                val failure = coreResult.exceptionOrNull()
                    ?: calendarResult.exceptionOrNull()
                    ?: documentFilesResult?.exceptionOrNull()
                    ?: issueStructureResult.exceptionOrNull()
                    ?: institutionsResult.exceptionOrNull()
                publishFailure(failure)
            }
        }
    }

    /**
     * Keeps whatever snapshot the current state holds, so earlier content stays with the error.
     */
    private fun publishFailure(error: Throwable?) {
        pageState.value = PageState.ErrorState(pageState.value.value, error)
    }

    fun refresh() {
        if (refreshStateFlow.value == RefreshState.REFRESHING) return
        refreshStateFlow.value = RefreshState.REFRESHING
        launchMainCancellable(
            block = {
                val targetBondInfo = detailViewModel.refreshBondInfo()
                if (!targetBondInfo) {
                    // When refreshing the bond info fails, a toast is shown and the issuance
                    // content is not reloaded.
                    showToast(ResourceUtils.getStringFromApp(StringIds.failed_to_get_target_bond))
                } else {
                    val header = detailViewModel.currentHeader
                    if (header != null) {
                        loadContent(force = true)
                    }
                }
            },
            onSuccess = { refreshStateFlow.value = RefreshState.IDLE },
            onError = { error ->
                publishFailure(error)
                refreshStateFlow.value = RefreshState.IDLE
            },
            onCancelled = { refreshStateFlow.value = RefreshState.IDLE },
        )
    }
}
