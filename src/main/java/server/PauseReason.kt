package server

typealias PauseReason = app.network.route.ServiceEndpoint
