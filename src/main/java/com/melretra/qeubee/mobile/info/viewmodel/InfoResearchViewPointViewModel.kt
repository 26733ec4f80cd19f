/*
 * Loads the research viewpoint groups into a state flow that the UI reads. onFirstRequest sends
 * the request only on its first call, so it can be called each time the screen appears, while
 * requestGroup reloads directly. Errors are ignored, and a response with null content leaves the
 * previous groups in place.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import com.melretra.qeubee.mobile.info.api.ApiServiceInfo
import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointGroupItemModel
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.network.route.ServiceEndpoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.network.NetworkClient
import state.LoadType

class InfoResearchViewPointViewModel : BaseViewModelN() {
    private val apiHolder = lazy { createApi() }
    private val api get() = apiHolder.value

    private val groupState = MutableStateFlow<List<InfoResearchViewPointGroupItemModel>>(emptyList())
    val groupData = groupState.asStateFlow()

    private var hasRequested = false

    fun onFirstRequest() {
        if (hasRequested) return
        hasRequested = true
        requestGroup()
    }

    fun requestGroup() {
        requestLaunch(LoadType.LOAD_FIRST, {
            it.content?.let { groupState.value = it }
        }, onError = ::ignoreError) {
            api.requestResearchGroup()
        }
    }

    companion object {
        private fun createApi(): ApiServiceInfo =
            NetworkClient.createService(ApiServiceInfo::class.java, ServiceEndpoint.WEB_QA)

        private fun ignoreError(e: Throwable) {
        }
    }
}
