package app.format

typealias DateFormatter2 = rc.DateFormatter2
