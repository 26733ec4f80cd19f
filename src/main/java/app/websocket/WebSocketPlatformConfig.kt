/*
 * Bundles what WebSocketPlatform reads: a URL provider, credentials handed to clients, a network
 * source whose subscription triggers reconnects, and the listener for socket events. create fills
 * the last two with NetworkAvailabilityDefaults and a WebSocketSendReporter around the failure
 * callback.
 */
package app.websocket

import an.NetworkAvailabilityDefaults
import credentials.CredentialsProviderType
import app.callbacks.CloseableFactory
import app.callbacks.Listener
import app.callbacks.SocketUrlProvider
import websocket.report.WebSocketSendReporter

internal data class WebSocketPlatformConfig(
    val socketUrlProvider: SocketUrlProvider,
    val credentialsProvider: CredentialsProviderType,
    val networkAvailability: CloseableFactory,
    val socketDiagnostics: Listener,
) {
    companion object {
        fun create(
            socketUrlProvider: SocketUrlProvider,
            credentialsProvider: CredentialsProviderType,
            reportFailure: (IllegalStateException, String) -> Unit,
        ): WebSocketPlatformConfig {
            return WebSocketPlatformConfig(
                socketUrlProvider = socketUrlProvider,
                credentialsProvider = credentialsProvider,
                networkAvailability = NetworkAvailabilityDefaults,
                socketDiagnostics = WebSocketSendReporter(reportFailure),
            )
        }
    }
}
