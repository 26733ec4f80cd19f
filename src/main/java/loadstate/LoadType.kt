package loadstate

typealias LoadType = state.LoadType
