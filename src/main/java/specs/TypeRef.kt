package specs

typealias TypeRef = app.creditrate.TypeRef
