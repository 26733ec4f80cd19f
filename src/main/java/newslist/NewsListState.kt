package newslist

typealias NewsListState = state.NewsListState
