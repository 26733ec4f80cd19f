package app.loading

typealias LoadFailureReason = failure.LoadFailureReason
