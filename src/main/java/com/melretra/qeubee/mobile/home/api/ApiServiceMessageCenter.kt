package com.melretra.qeubee.mobile.home.api

import com.melretra.qeubee.mobile.home.api.resp.WeeklyIssuedBondResp
import com.melretra.qeubee.mobile.home.bean.MessageCenterBondItemBean
import com.melretra.qeubee.mobile.home.bean.MessageCenterPushItemBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The message centre's calls: bond issuance results by day (the tender service that also answers
 * tenderDetail) and the pushed announcements. The tree names no paths for them; these follow the
 * services their data comes from.
 */
interface ApiServiceMessageCenter {
    /** Issuance results of the days in [startDate, endDate] (yyyyMMdd), keyed by date. */
    @POST("node/api/tender/bondTender/periodIssueBond")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun periodIssueBond(@Body dates: List<String>): BaseResp<Map<String, List<MessageCenterBondItemBean>>>

    /** The same for a signed-in user, answered as {content, success, errorCode, errorMsg}. */
    @POST("node/api/tender/bondTender/weeklyPeriodIssueBond")
    @DirectResponse(format = ResponseFormat.RAW)
    suspend fun weeklyPeriodIssueBond(@Body dates: List<String>): BaseResp<WeeklyIssuedBondResp>

    @POST("node/api/k8s/aliyun-notifier/announcement/push/mobile")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun announcementPushMobile(): BaseResp<List<MessageCenterPushItemBean>>
}
