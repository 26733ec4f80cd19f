/*
 * Serves one shared WebSocketPlatform. The client property and getOrCreateClient return the
 * instance PlatformHolder already holds. Only when there is none do they build one, using
 * NetworkEnvironment's socket URL and SessionManager credentials, and install it.
 */
package app.socket

import app.config.NetworkEnvironment
import state.SocketCredentials
import app.util.ErrorReporter
import app.util.MainThreadDispatcher
import app.util.SessionManager
import app.websocket.PlatformHolder
import app.websocket.WebSocketPlatform
import app.websocket.WebSocketPlatformConfig

internal object SocketClientProvider {
    fun createConfig(): SocketCredentials {
        return SocketCredentials(SessionManager.getUserId(), SessionManager.getToken(), SessionManager.getMac())
    }

    fun createClient(): WebSocketPlatform {
        val config = WebSocketPlatformConfig.create(
            socketUrlProvider = NetworkEnvironment::socketUrl,
            credentialsProvider = ::createConfig,
            reportFailure = ErrorReporter::traceCommonException
        )
        return PlatformHolder.install(config)
    }

    val client: WebSocketPlatform
        get() = getOrCreateClient()

    fun getOrCreateClient(): WebSocketPlatform {
        // The shutdown callback is registered on every call, including every read of client, and
        // not only when a new client is created.
        MainThreadDispatcher.setCallback(PlatformHolder::shutdown)
        // 创建新实例
        return PlatformHolder.getInstance() ?: createClient()
    }
}
