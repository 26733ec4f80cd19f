package cn

typealias SocketEvent = connection.SocketEvent
