/*
 * Sends the device's push on/off choice to the backend and turns any unsuccessful reply into a
 * BackendHttpException. A normal return therefore means the backend accepted the switch.
 */
package push

import app.network.BackendHttpException
import app.network.NetworkClient
import app.push2.BackendGateway
import app.network.route.ServiceEndpoint

/** Repository for the backend push notification switch control. */
class PushConfigRepository(
    apiServiceProvider: () -> PushConfigApi = {
        NetworkClient.createService(PushConfigApi::class.java, ServiceEndpoint.BASE_COMPATIBILITY)
    }
) : BackendGateway {

    // The service is built on first use, not at construction, and the provider can be replaced.
    private val service by lazy(apiServiceProvider)

    override suspend fun updatePushSwitch(switchOn: Boolean, deviceId: String) {
        val result = service.updateNoticeSwitch(noticeSwitch = switchOn, deviceId = deviceId, platformType = "android")
        // Success with content false or null still counts as a failure.
        if (!result.success || result.content != true) {
            throw BackendHttpException(
                statusCode = result.status,
                hasBusinessCode = result.code.isBlank().not(),
            )
        }
    }
}
