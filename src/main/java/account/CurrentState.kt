package account

typealias CurrentState = state.CurrentState
