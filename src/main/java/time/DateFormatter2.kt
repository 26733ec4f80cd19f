package time

typealias DateFormatter2 = rc.DateFormatter2
