package paging

typealias NewsListState = state.NewsListState
