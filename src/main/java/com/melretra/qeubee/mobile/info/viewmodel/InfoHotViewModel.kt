/*
 * Loads hot-page navigation tabs and breaking news from the info API into two state flows, and
 * exposes a one-slot refresh signal for the UI. onFirstRequest starts both requests once; after
 * that, callers invoke requestHotNav or requestTop directly. The navigation result is reshaped by
 * inserting one fixed tab among the remote tabs and prepending two fixed tabs. Errors from both
 * requests are dropped, so the flows keep their last values.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import com.melretra.qeubee.mobile.info.api.ApiServiceInfo
import com.melretra.qeubee.mobile.info.model.InfoHotBreakingModel
import com.melretra.qeubee.mobile.info.model.InfoNavItemTab
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.network.route.ServiceEndpoint
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.network.NetworkClient

/**
 * 热点页 ViewModel：导航标签、快讯列表与刷新事件。
 */
class InfoHotViewModel : BaseViewModelN() {

    /**
     * The service is built on the first getApiService call, inside a request block, so creating
     * the view model makes no network client.
     */
    private val apiServiceLazy = lazy {
        createApiService()
    }
    /**
     * This flag is never reset, so later onFirstRequest calls do nothing even if the first
     * requests failed.
     */
    private var firstRequested = false

    private val hotNavState = MutableStateFlow<List<InfoNavItemTab>>(emptyList())
    private val breakingState = MutableStateFlow<List<InfoHotBreakingModel>>(emptyList())
    /**
     * With no replay, a signal emitted while nobody collects is lost; the one buffer slot holds a
     * signal while a collector is busy.
     */
    private val refreshFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val hotNav = hotNavState.asStateFlow()
    val breakingData = breakingState.asStateFlow()
    val refreshEvent = refreshFlow.asSharedFlow()

    fun onFirstRequest() {
        if (firstRequested) return
        firstRequested = true
        requestHotNav()
        requestTop()
    }

    fun requestHotNav() {
        requestLaunch(
            onSuccess = {
                // 固定前缀：“收藏”、“7x24”。
                // “票据快讯”插在“票据存单”之前；没有“票据存单”时插在“基金ETF”之前。
                val prefix = listOf(
                    InfoNavItemTab("Info_Collection", "收藏", pointCode = "940400000014"),
                    InfoNavItemTab("Market_News", "7x24", pointCode = "940400000015"),
                )
                val billRapid = InfoNavItemTab("Bill_Assistant", "票据快讯", pointCode = "940300000001")
                val remoteTabs = it.content?.tabs ?: emptyList()
                val normalizedTabs = remoteTabs.toMutableList()

                val billNoteIndex = normalizedTabs.indexOfFirst { item -> item.title == "票据存单" }
                if (billNoteIndex != -1) {
                    // For example, remote [A, 票据存单, B] gives index 1, so the list becomes [A,
                    // 票据快讯, 票据存单, B], then gets 收藏 and 7x24 in front.
                    normalizedTabs.add(billNoteIndex, billRapid)
                } else {
                    val etfIndex = normalizedTabs.indexOfFirst { item -> item.title == "基金ETF" }
                    if (etfIndex != -1) {
                        normalizedTabs.add(etfIndex, billRapid)
                    } else {
                        // 既没有票据存单，也没有基金ETF时，紧跟在“收藏 / 7x24”之后。
                        normalizedTabs.add(0, billRapid)
                    }
                }

                val tabs = prefix + normalizedTabs
                hotNavState.value = tabs
            },
            onError = ::ignoreHotNavError,
            block = { getApiService().requestInfoHotNav("hotspot") },
        )
    }

    fun requestTop() {
        // A null content returns early, leaving the previous list in place rather than clearing
        // it.
        requestLaunch(
            onSuccess = {
                breakingState.value = it.content ?: return@requestLaunch
            },
            onError = ::ignoreTopError,
            block = { getApiService().requestHotBreaking() },
        )
    }

    fun triggerRefresh() {
        // tryEmit never suspends; it drops the signal when the buffer slot is still taken.
        refreshFlow.tryEmit(Unit)
    }

    fun ignoreTopError(error: Throwable) {
        // 快讯请求错误静默忽略。
    }

    private fun ignoreHotNavError(error: Throwable) {
        // 导航请求错误静默忽略，保留已有 UI。
    }

    private fun createApiService(): ApiServiceInfo {
        return NetworkClient.createService(ApiServiceInfo::class.java, ServiceEndpoint.WEB_QA)
    }

    private fun getApiService(): ApiServiceInfo = apiServiceLazy.value
}
