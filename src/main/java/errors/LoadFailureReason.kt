package errors

typealias LoadFailureReason = failure.LoadFailureReason
