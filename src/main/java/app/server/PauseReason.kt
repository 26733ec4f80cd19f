package app.server

typealias PauseReason = app.network.route.ServiceEndpoint
