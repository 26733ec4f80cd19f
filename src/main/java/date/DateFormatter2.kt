package date

typealias DateFormatter2 = rc.DateFormatter2
