/*
 * Declares Retrofit suspend endpoints: a keyword search returning a list of Search2CategoryData
 * and a hot-panel fetch returning HotPanelData, each wrapped in BaseResp.
 */
package com.melretra.qeubee.mobile.search.api

import com.melretra.qeubee.mobile.search.bean.HotPanelData
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseConverter
import com.melretra.qeubee.network.response.ResponseFormat
import app.network.route.NetworkRoute
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiServiceSearch {
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET("node/api/k8s/global-search/api/app/search4")
    suspend fun search4(
        @Query("keyword") keyword: String,
        @Query("appCategory") appCategory: String? = null
    ): BaseResp<List<Search2CategoryData>>

    /**
     * Unlike search4, this call is annotated with a text response format and a converter tied to
     * NetworkRoute.IDB_HOST.
     */
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("node/api/k8s/qbweb-fim/mobile/hot")
    suspend fun getHotPanels(): BaseResp<HotPanelData>
}
