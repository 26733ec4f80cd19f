/*
 * Retrofit endpoint that posts an event-tracking request and suspends until it returns the wrapped
 * send result.
 */
package com.melretra.qeubee.analytics.data.api

import com.melretra.qeubee.analytics.data.api.req.EventTrackReq
import com.melretra.qeubee.analytics.data.api.resp.EventTrackSendResp
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseConverter
import app.network.route.NetworkRoute
import retrofit2.http.Body
import retrofit2.http.POST

interface EventApi {
    /**
     * The path is relative, so Retrofit resolves it against the base URL the client was built
     * with.
     */
    @POST("node/api/k8s/user-event-tracking/sendEvent")
    @DirectResponse
    @ResponseConverter(NetworkRoute.IDB_HOST)
    suspend fun sendEvent(@Body request: EventTrackReq): BaseResp<EventTrackSendResp>
}
