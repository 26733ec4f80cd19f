package topic

typealias TypeRef = app.creditrate.TypeRef
