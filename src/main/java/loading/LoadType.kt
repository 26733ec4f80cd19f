package loading

typealias LoadType = state.LoadType
