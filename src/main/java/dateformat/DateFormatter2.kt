package dateformat

typealias DateFormatter2 = rc.DateFormatter2
