package app.load

typealias LoadType = state.LoadType
