package dates

typealias DateFormatter2 = rc.DateFormatter2
