package timeformat

typealias DateFormatter2 = rc.DateFormatter2
