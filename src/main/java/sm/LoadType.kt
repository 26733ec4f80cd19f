package sm

typealias LoadType = state.LoadType
