package dateutil

typealias DateFormatter2 = rc.DateFormatter2
