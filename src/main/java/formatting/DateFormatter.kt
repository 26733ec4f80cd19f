package formatting

typealias DateFormatter = rc.DateFormatter
