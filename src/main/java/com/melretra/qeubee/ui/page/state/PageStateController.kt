/*
 * Adapts a PageStateLayout and an optional SmartRefreshLayout to PageRenderer by routing each kind
 * of input to its own target. Refresh states go only to the RefreshController, load states only to
 * the LoadingIndicator, and body states go through applyState to both the refresh controller and
 * the state layout. Both helpers exist only when a refresh layout is passed, and the indicator
 * also needs loadingIndicatorEnabled; without them those calls do nothing. release tears down both
 * helpers and clears the state layout.
 */
package com.melretra.qeubee.ui.page.state

import app.paging.LoadState
import app.paging.LoadingIndicator
import app.paging.PageRenderer
import app.paging.RefreshController
import app.paging.RefreshState
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melretra.qeubee.ui.page.state.PageState2.ContentState
import com.melretra.qeubee.ui.page.state.PageState2.LoadingState

class PageStateController(
    val stateLayout: PageStateLayout,
    layout: SmartRefreshLayout? = null,
    refreshEnabled: Boolean = true,
    val loadingIndicatorDisplayPolicy: PageStateLayout.LoadingIndicatorPolicy =
        PageStateLayout.LoadingIndicatorPolicy.DELAYED,
    loadingIndicatorEnabled: Boolean = false,
    val loadingPresentation: PageStateLayout.LoadingPresentation =
        PageStateLayout.LoadingPresentation.FULL_PAGE
) : PageRenderer {

    private val refreshController = layout?.let {
        RefreshController(it, refreshEnabled)
    }

    private val loadingIndicator = if (loadingIndicatorEnabled) {
        layout?.let { LoadingIndicator(it) }
    } else null

    override fun setOnRefresh(onRefresh: (() -> Unit)?) {
        loadingIndicator?.setOnRefresh(onRefresh)
    }

    /** 刷新状态只驱动刷新控件，不改变状态屏。 */
    override fun dispatch(state: RefreshState) {
        refreshController?.dispatch(state)
    }

    /** 重置加载指示器。 */
    override fun reset() {
        loadingIndicator?.reset()
    }

    override fun renderBody(
        state: PageState2,
        emptyResId: Int,
        errorResId: Int,
        onRetry: (() -> Unit)?
    ) {
        // Loading is detected by identity with the LoadingState object. emptyResId becomes the
        // primary id and errorResId the secondary id.
        applyState(state, state === LoadingState, emptyResId, errorResId, onRetry)
    }

    /** 仅当页面装配了 [LoadingIndicator] 时生效，否则为空操作。 */
    override fun render(state: LoadState) {
        loadingIndicator?.render(state)
    }

    fun release() {
        refreshController?.release()
        loadingIndicator?.release()
        stateLayout.clear()
    }

    fun applyState(
        state: PageState2,
        isLoading: Boolean,
        primaryId: Int,
        secondaryId: Int,
        action: (() -> Unit)?
    ) {
        // The refresh controller gets LoadingState only when presentation is FULL_PAGE and the
        // page is loading. In every other case it gets ContentState(Unit), while stateLayout still
        // receives the raw isLoading flag and the presentation.
        val showFullPageLoading = loadingPresentation == PageStateLayout.LoadingPresentation.FULL_PAGE && isLoading
        refreshController?.showState(if (showFullPageLoading) LoadingState else ContentState(Unit))
        stateLayout.show(
            state,
            primaryId,
            secondaryId,
            action,
            loadingIndicatorDisplayPolicy,
            loadingPresentation,
            isLoading
        )
    }
}
