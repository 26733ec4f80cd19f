package app.dates

typealias DateFormatter = rc.DateFormatter
