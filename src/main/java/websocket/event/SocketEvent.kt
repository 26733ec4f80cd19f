package websocket.event

typealias SocketEvent = connection.SocketEvent
