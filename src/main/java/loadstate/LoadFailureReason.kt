package loadstate

typealias LoadFailureReason = failure.LoadFailureReason
