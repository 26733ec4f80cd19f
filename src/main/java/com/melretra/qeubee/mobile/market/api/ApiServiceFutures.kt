/*
 * Retrofit interface with one suspend GET call that returns the futures list, wrapped in BaseResp,
 * as a map from string keys to lists of FuturesTermModel.
 */
package com.melretra.qeubee.mobile.market.api

import com.melretra.qeubee.mobile.market.bean.FuturesTermModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import retrofit2.http.GET

interface ApiServiceFutures {

    /**
     * 请求国债期货列表
     */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET("node/api/k8s/qbmobile/node/api/mobile/tbondFutures/list")
    suspend fun requestFuturesList(): BaseResp<Map<String, List<FuturesTermModel>>>
}
