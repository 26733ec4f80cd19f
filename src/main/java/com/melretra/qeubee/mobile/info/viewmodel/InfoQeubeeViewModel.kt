/*
 * Backs a live-broadcast info screen by keeping banner items, a paged list of live or playback
 * entries, and the tab titles in state flows for the UI. Startup runs the banner request and the
 * first list request. The outcome of that first page-0 list request, success or failure, then
 * triggers the category request, which adds a live tab only when that first list was non-empty.
 * Tab switches and refreshes reset the page and rerun requestLiveList with _liveStatuses,
 * _isLiveMode and _categoryId set beforehand, because the request reads them when it is built.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import com.melretra.qeubee.mobile.info.api.ApiServiceInfoOld
import com.melretra.qeubee.mobile.info.api.req.InfoLiveListReq
import com.melretra.qeubee.mobile.info.api.req.InfoLivePagingArgs
import com.melretra.qeubee.mobile.info.model.InfoQeubeeTitleBean
import com.melretra.qeubee.mobile.qblive.bean.LiveCategoryBean
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.bean.LiveQueryBean
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import rc.DateFormatter2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.live.util.ToastHelper
import app.network.NetworkClient
import state.LoadType

class InfoQeubeeViewModel : BaseViewModelN() {
    private val apiHolder = lazy { createApi() }
    private val api get() = apiHolder.value

    private val bannerState = MutableStateFlow<List<LiveHotBean>>(emptyList())
    val bannerData = bannerState.asStateFlow()

    private val listState = MutableStateFlow<List<LiveHotBean>>(emptyList())
    val listData = listState.asStateFlow()

    private val titleState = MutableStateFlow<List<InfoQeubeeTitleBean>>(emptyList())
    val titleData = titleState.asStateFlow()

    private val tabIndexState = MutableStateFlow(0)
    val selectedTabIndex = tabIndexState.asStateFlow()

    private var _pageNumber = 0
    private var _liveStatuses = listOf("LIVING", "NOT_STARTED")
    private var _isLiveMode = true
    private var _categoryId = ""
    private var _isFirstRequest = true
    /**
     * Each requestLiveList call increments this counter, and a response or error is handled only
     * if no newer list request has started since. A slow reply for a tab the user has left
     * therefore cannot overwrite the current list.
     */
    private var _listGeneration = 0

    private val liveTabName = "直播/预告"

    fun onLoadMore() {
        // Skips while a load is running, when the last page came back short, or before any entries
        // exist. The page counter is bumped before the request because requestLiveList reads it.
        if (uiState.value.isLoading || uiState.value.hasMore == false || listState.value.isEmpty()) return
        ToastHelper.logVerbose("live======loadMore===")
        _pageNumber++
        requestLiveList(LoadType.LOAD_MORE)
    }

    fun onRefresh() {
        // Keeps the current tab's filters and restarts only the paging, so the page-0 success
        // replaces the list.
        _pageNumber = 0
        requestBanner()
        requestLiveList(LoadType.REFRESH)
    }

    fun refreshListData(index: Int) {
        // Reselecting the current tab does nothing. The index is stored before the title lookup,
        // so an index with no title still moves the selection but sends no request.
        if (tabIndexState.value == index) return
        tabIndexState.value = index
        val bean = titleState.value.getOrNull(index) ?: return
        // The live tab shows living and upcoming entries with no category, and any other tab shows
        // playback entries of its category id.
        if (bean.name == liveTabName) {
            _liveStatuses = listOf("LIVING", "NOT_STARTED")
            _isLiveMode = true
            _categoryId = ""
        } else {
            _liveStatuses = listOf("PLAYBACK")
            _isLiveMode = false
            _categoryId = bean.id
        }
        _pageNumber = 0
        requestLiveList(LoadType.NONE)
    }

    fun requestBanner() {
        requestLaunch(LoadType.NONE, {
            bannerState.value = it.content?.filterNotNull() ?: emptyList()
        }, onError = ::ignoreBannerError) {
            api.requestLiveBanner(3)
        }
    }

    fun requestCategory(hasLive: Boolean) {
        requestLaunch(LoadType.NONE, {
            // Categories with a null id are dropped, and a null name becomes empty. For example,
            // with hasLive true and two categories, the titles are the live tab (id "-1") followed
            // by both categories.
            val categories = (it.content as List<LiveCategoryBean>? ?: emptyList())
                .filter { it.id != null }
                .map {
                    InfoQeubeeTitleBean(it.id ?: "", it.name ?: "")
                }
                .toMutableList()

            val titles = if (hasLive)
                categories.apply { add(0, InfoQeubeeTitleBean("-1", liveTabName)) }
            else categories
            titleState.value = titles

            // Without a live tab, show the playback list of the first category
            if (!hasLive && titles.isNotEmpty()) {
                val bean = titles[0]
                // The selected index stays 0 here, which matches titles[0].
                _categoryId = bean.id
                _liveStatuses = listOf("PLAYBACK")
                _isLiveMode = false
                _pageNumber = 0
                requestLiveList(LoadType.NONE)
            }
        }, onError = ::ignoreCategoryError) {
            api.requestLiveCategory()
        }
    }

    fun requestLiveList(loadType: LoadType) {
        // Requests the current page number, sorted by dateTime descending, with 20 entries per
        // page. The same 20 sets the hasMore threshold below.
        val args = InfoLivePagingArgs(_pageNumber, true, listOf("dateTime"), "20", listOf("DESC"))
        val generation = ++_listGeneration
        val req = InfoLiveListReq(
            false,
            args,
            "",
            false,
            _liveStatuses,
            _categoryId,
            _isLiveMode,
            "",
        )
        requestLaunch(loadType, onSuccess@{ resp ->
            if (generation != _listGeneration) return@onSuccess
            // Flattens each query result's liveInfos into one list, drops nulls, and reformats
            // each dateTime as yyyy/MM/dd HH:mm.
            val list = (resp.content as List<LiveQueryBean>?)
                ?.flatMap { it.liveInfos ?: emptyList() }
                ?.let { it.filterNotNull() }?.map {
                it.copy(dateTime = DateFormatter2.format(it.dateTime, "yyyy/MM/dd HH:mm"))
            } ?: emptyList()
            ToastHelper.logInfo("live====isFirstRequest=$_isFirstRequest,_pageNumber=$_pageNumber")
            if (_pageNumber == 0) {
                listState.value = list
                if (_isFirstRequest) {
                    ToastHelper.logInfo("live====isFirstRequest=$_isFirstRequest,_pageNumber=$_pageNumber")
                    requestCategory(list.isNotEmpty())
                    _isFirstRequest = false
                }
            } else {
                ToastHelper.logInfo("live====中了=$_pageNumber")
                // Appended pages keep the first entry for each id, so an entry that shifted
                // between pages is not shown twice.
                listState.value = (listState.value + list).distinctBy { it.id }
            }
            // A full page of 20 means more may follow, while 19 or fewer ends paging.
            updateUiState { it.copy(hasMore = list.size >= 20) }
        }, onError = { if (generation == _listGeneration) handleLiveListError(it) }) {
            api.requestLiveList(req)
        }
    }

    // A failed first load still loads the categories, without the live tab
    private fun handleLiveListError(e: Throwable) {
        if (_pageNumber == 0 && _isFirstRequest) {
            listState.value = emptyList()
            ToastHelper.logInfo("live======error=isFirstRequest=$_isFirstRequest,_pageNumber=$_pageNumber")
            requestCategory(false)
            _isFirstRequest = false
        } else if (_pageNumber > 0) {
            // Rolls back the increment made by onLoadMore. If page 3 fails, the counter returns to
            // 2, and the next load-more asks for page 3 again.
            _pageNumber--
        }
    }

    init {
        requestBanner()
        requestLiveList(LoadType.NONE)
    }

    companion object {
        private fun createApi(): ApiServiceInfoOld =
            NetworkClient.createService(ApiServiceInfoOld::class.java)

        private fun ignoreBannerError(e: Throwable) {

        }

        private fun ignoreCategoryError(e: Throwable) {
        }

    }
}
