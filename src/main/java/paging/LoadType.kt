package paging

typealias LoadType = state.LoadType
