/*
 * Sends one tracking request and turns the response into an EventReportResult. The code and
 * message come from the response content when it is present, and otherwise from the envelope's
 * status and message. Any failure other than cancellation is returned as an unsuccessful result
 * instead of being thrown.
 */
package app.eventtrack

import com.melretra.qeubee.analytics.data.api.EventApi
import com.melretra.qeubee.analytics.data.api.req.EventTrackReq
import app.network.route.ServiceEndpoint
import app.network.NetworkClient
import event.report.EventReportResult
import kotlinx.coroutines.CancellationException

/**
 * 基于 EventApi 上报埋点事件并解析返回结果。
 */
class EventRepository {

    /**
     * Built on first access and reused for the lifetime of this repository.
     */
    private val api: EventApi by lazy { createEventApi() }

    private fun createEventApi(): EventApi {
        return NetworkClient.createService(EventApi::class.java, ServiceEndpoint.BASE_COMPATIBILITY)
    }

    fun getEventApi(): EventApi = api

    suspend fun sendEvent(req: EventTrackReq): EventReportResult {
        return try {
            val resp = getEventApi().sendEvent(req)
            val trackResp = resp.content
            // success always comes from the envelope. For example, when content is null, code
            // becomes resp.status and message becomes resp.message.
            EventReportResult(
                success = resp.success,
                code = trackResp?.code ?: resp.status,
                message = trackResp?.message ?: resp.message
            )
        } catch (e: CancellationException) {
            // 协程取消需继续向上抛出，不作为上报失败处理。
            throw e
        } catch (e: Exception) {
            // Only success and message are set here, and message can be null when the exception
            // has none.
            EventReportResult(success = false, message = e.message)
        }
    }
}
