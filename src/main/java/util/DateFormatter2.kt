package util

typealias DateFormatter2 = rc.DateFormatter2
