package connection

/** A WebSocketClient's connection state. */
enum class ConnectionState { DISCONNECTED, CONNECTING, CONNECTED }
