package datetime

typealias DateFormatter2 = rc.DateFormatter2
