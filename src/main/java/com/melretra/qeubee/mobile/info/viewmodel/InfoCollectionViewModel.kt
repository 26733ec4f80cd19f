/*
 * Loads a paged list of InfoCollectionModel items from the info service and exposes it as a
 * read-only StateFlow. Each entry point sets page and calls requestList, whose success callback
 * commits the page, sets hasMore and replaces or extends the list. resumeRefresh reloads only
 * after onFirstRequest has run, and it skips the first resume.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import com.melretra.qeubee.mobile.info.api.ApiServiceInfoOld
import com.melretra.qeubee.mobile.info.api.req.InfoCollectionPagingArgs
import com.melretra.qeubee.mobile.info.api.req.InfoCollectionReq
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import com.melretra.qeubee.mobile.info.model.InfoCollectionModel
import app.network.route.ServiceEndpoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.network.NetworkClient
import state.LoadType

class InfoCollectionViewModel : BaseViewModelN() {

    /**
     * The service is created on the first read of api, not when the view model is built.
     */
    private val apiHolder = lazy { createApi() }

    val api: ApiServiceInfoOld get() = apiHolder.value

    private fun createApi() =
        NetworkClient.instance.createService(
            ApiServiceInfoOld::class.java,
            ServiceEndpoint.WEB_QA
        )

    private val listState = MutableStateFlow<List<InfoCollectionModel>>(emptyList())
    val listData = listState.asStateFlow()
    var started = false
    var page = 1

    // The first resume comes right after the screen opens, so it does not reload.
    var skipNextRefresh = true

    fun onFirstRequest() {
        // Later calls return at once, so the first load happens only once per view model.
        if (started)return
        started = true
        page = 1
        requestList(LoadType.LOAD_FIRST)
    }

    fun onLoadMore() {
        // The request asks for the next page; the page is raised only once that page has loaded.
        requestList(LoadType.LOAD_MORE)
    }

    fun onRefresh() {
        page = 1
        requestList(LoadType.REFRESH)
    }

    fun requestList(loadingType: LoadType = LoadType.NONE) {
        // With page at 3, LOAD_MORE asks for page 4; every other load type asks for page itself.
        val requestPage = if (loadingType == LoadType.LOAD_MORE) page + 1 else page
        val infoCollectionReq =
            InfoCollectionReq(
                true,
                InfoCollectionPagingArgs(
                    "desc",
                    100,
                    "",
                    requestPage
                ),
                0
            )
        requestLaunch(loadingType, {
            page = requestPage
            val body = it.content as List<InfoCollectionModel>?
            if (body == null) {
                updateUiState { it.copy(hasMore = false) }
                return@requestLaunch
            }
            // A full page means more may follow: 100 items gives hasMore true, 37 gives false.
            updateUiState {
                it.copy(
                    hasMore = body.size >= 100
                )
            }
            // Page 1 replaces the list, so a refresh drops appended pages; later pages are added
            // to a copy that is assigned as a new value.
            if (page == 1) {
                listState.value = body
            } else {
                listState.value =
                    listState.value.toMutableList().apply {
                        addAll(body)
                    }
            }
        }, block = {
            api.requestInfoCollection(infoCollectionReq)
        })
    }

    fun resumeRefresh() {
        if (skipNextRefresh) {
            skipNextRefresh = false
            return
        }
        // A resume before onFirstRequest loads nothing.
        if (!started){
            return
        }
        page = 1
        requestList()
    }
}
