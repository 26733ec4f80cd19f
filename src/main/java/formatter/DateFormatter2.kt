package formatter

typealias DateFormatter2 = rc.DateFormatter2
