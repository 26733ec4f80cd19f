package socket

typealias TypeRef = app.creditrate.TypeRef
