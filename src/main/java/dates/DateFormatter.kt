package dates

typealias DateFormatter = rc.DateFormatter
