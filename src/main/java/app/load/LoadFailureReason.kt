package app.load

typealias LoadFailureReason = failure.LoadFailureReason
