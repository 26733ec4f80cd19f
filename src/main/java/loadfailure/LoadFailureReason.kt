package loadfailure

typealias LoadFailureReason = failure.LoadFailureReason
