package date

typealias DateFormatter = rc.DateFormatter
