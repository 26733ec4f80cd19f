/*
 * Builds a single-item event-tracking request for EventApi.sendEvent from a report context, an
 * event code and optional custom and category fields. User and device details from the context go
 * into a params object. Product code, event code, timestamp and user id sit on the item itself.
 */
package com.melretra.qeubee.analytics.data.api

import analytics.EventReportContext
import com.melretra.qeubee.analytics.data.api.req.EventTrackItemReq
import com.melretra.qeubee.analytics.data.api.req.EventTrackParamsReq
import com.melretra.qeubee.analytics.data.api.req.EventTrackReq
import java.util.Date
import kotlin.math.roundToLong

object EventTrackRequestFactory {
    fun create(
        context: EventReportContext,
        eventCode: String,
        customParams: Map<String, String> = emptyMap(),
        categoryId: String? = null,
        categoryName: String? = null,
    ): EventTrackReq {
        val userId = context.userId
        val prdCode = context.productCode
        // event time in whole seconds
        val eventTime = (Date().time / 1000.0).roundToLong()
        // An empty customParams map is sent as null, not as an empty map.
        val params = EventTrackParamsReq(
            userId = userId,
            userName = context.userName,
            version = context.appVersion,
            mac = context.mac,
            brand = context.brand,
            systemVersion = context.systemVersion,
            customParams = customParams.takeIf { it.isNotEmpty() },
            categoryId = categoryId,
            categoryName = categoryName,
        )
        // The list always holds exactly one item, and userId is stored both on the item and in its
        // params.
        return EventTrackReq(
            data = listOf(
                EventTrackItemReq(
                    prdCode = prdCode,
                    funcCode = eventCode,
                    eventTime = eventTime,
                    userId = userId,
                    params = params
                )
            )
        )
    }
}
