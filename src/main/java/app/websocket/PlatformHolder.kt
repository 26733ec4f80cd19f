/*
 * Holds one process-wide WebSocketPlatform: install builds it under a lock on the first call and
 * later returns that same instance, ignoring the new config, and shutdown disconnects it but
 * leaves it installed.
 */
package app.websocket

internal object PlatformHolder {
    @Volatile
    private var instance: WebSocketPlatform? = null

    private val lock = Any()

    fun install(config: WebSocketPlatformConfig): WebSocketPlatform {
        return synchronized(lock) {
            instance ?: WebSocketPlatform(config).also {
                instance = it
            }
        }
    }

    fun requireInstance(): WebSocketPlatform {
        return getInstance() ?: error("WebSocketPlatform has not been installed")
    }

    fun getInstance(): WebSocketPlatform? = instance

    fun shutdown() {
        val platform = synchronized(lock) { instance }
        platform?.disconnect()
    }
}
