package format

typealias DateFormatter2 = rc.DateFormatter2
