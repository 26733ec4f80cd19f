package dateutil

typealias DateFormatter = rc.DateFormatter
