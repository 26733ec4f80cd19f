package datetime

typealias DateFormatter = rc.DateFormatter
