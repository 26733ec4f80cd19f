package format

typealias DateFormatter = rc.DateFormatter
