package loading

typealias LoadFailureReason = failure.LoadFailureReason
