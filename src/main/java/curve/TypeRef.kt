package curve

typealias TypeRef = app.creditrate.TypeRef
