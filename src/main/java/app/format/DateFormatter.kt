package app.format

typealias DateFormatter = rc.DateFormatter
