package load

typealias LoadFailureReason = failure.LoadFailureReason
