/*
 * Loads pages of recorded lives for a list screen: init asks for page 0, onRefresh starts over at
 * page 0, and onLoadMore asks for the page after the last one loaded. Each response flattens the
 * groups of lives and reformats their times, then replaces or extends the shared list.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import app.network.NetworkClient
import com.melretra.qeubee.mobile.info.api.ApiServiceInfoOld
import com.melretra.qeubee.mobile.info.api.req.InfoLiveListReq
import com.melretra.qeubee.mobile.info.api.req.InfoLivePagingArgs
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import rc.DateFormatter2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import state.LoadType

/**
 * 课堂: the recorded lives (playbacks) of every category, 20 a page, newest first, in the same
 * list query and paging as InfoQeubeeViewModel.
 */
class InfoClassViewModel : BaseViewModelN() {
    private val api by lazy { NetworkClient.createService(ApiServiceInfoOld::class.java) }

    private val listState = MutableStateFlow<List<LiveHotBean>>(emptyList())
    val listData = listState.asStateFlow()

    /**
     * The last page applied. Only the success handler moves it, so a failed load-more asks for the
     * same page again.
     */
    private var pageNumber = 0

    init {
        requestList(LoadType.LOAD_FIRST)
    }

    fun onRefresh() {
        pageNumber = 0
        requestList(LoadType.REFRESH)
    }

    fun onLoadMore() {
        // Skipped while a load is running, after the last page, or before anything is listed.
        if (uiState.value.isLoading || !uiState.value.hasMore || listState.value.isEmpty()) return
        requestList(LoadType.LOAD_MORE)
    }

    private fun requestList(loadType: LoadType) {
        val page = if (loadType == LoadType.LOAD_MORE) pageNumber + 1 else pageNumber
        val req = InfoLiveListReq(
            pagingArgs = InfoLivePagingArgs(page, true, listOf("dateTime"), "20", listOf("DESC")),
            statusList = listOf("PLAYBACK"),
            categoryId = "",
            isPriorityLiving = false,
        )
        requestLaunch(loadType, { resp ->
            val list = resp.content.orEmpty().flatMap { it.liveInfos.orEmpty() }.filterNotNull()
                .map { it.copy(dateTime = DateFormatter2.format(it.dateTime, "yyyy/MM/dd HH:mm")) }
            pageNumber = page
            // On a later page, a duplicate id keeps the entry that was already in the list.
            listState.value = if (page == 0) list else (listState.value + list).distinctBy { it.id }
            // A page with fewer than 20 lives ends paging; e.g. 13 lives sets hasMore to false.
            updateUiState { it.copy(hasMore = list.size >= 20) }
        }) {
            api.requestLiveList(req)
        }
    }
}
