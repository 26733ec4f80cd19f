/*
 * One suspending call that sends a tracking request and returns its result.
 */
package analytics

import com.melretra.qeubee.analytics.data.api.req.EventTrackReq
import event.report.EventReportResult

/**
 * 埋点请求的发送端
 */
interface EventSink {
    suspend fun send(req: EventTrackReq): EventReportResult
}
