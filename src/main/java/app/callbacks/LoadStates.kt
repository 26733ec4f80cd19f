package app.callbacks

typealias LoadStates = SocketSendSession
