package dateformat

typealias DateFormatter = rc.DateFormatter
