package app.state

typealias NewsListState = state.NewsListState
