package socket

typealias SocketEvent = connection.SocketEvent
