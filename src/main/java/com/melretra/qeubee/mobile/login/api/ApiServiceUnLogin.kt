/*
 * Declares the news-list endpoints shown before login, both POSTing an UnLoginInfoReq to the
 * BASE_WEB_QA_K8S route and reading META_DATA responses whose list may be null.
 */
package com.melretra.qeubee.mobile.login.api

import com.melretra.qeubee.mobile.info.model.InfoRecommendBeanItem
import com.melretra.qeubee.mobile.login.api.req.UnLoginInfoReq
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseConverter
import com.melretra.qeubee.network.response.ResponseFormat
import app.network.route.NetworkRoute
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiServiceUnLogin {

    /**
     * The userId header is fixed in the annotation and identical for every caller; the leading
     * slash makes Retrofit resolve the path from the host root.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(value = NetworkRoute.BASE_WEB_QA_K8S)
    @Headers("userId: 123")
    @POST("/issuer-news/open-express/news-express/news/refactor/newsStreamingAppAndLive")
    suspend fun requestInfoList(@Body params: UnLoginInfoReq): BaseResp<List<InfoRecommendBeanItem>?>


    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(value = NetworkRoute.BASE_WEB_QA_K8S)
    @Headers("userId: 123")
    @POST("/issuer-news/open-express/news-express/news/refactor/newsStreamingApp")
    suspend fun requestInfoTop(@Body params: UnLoginInfoReq): BaseResp<List<InfoRecommendBeanItem>?>
}
