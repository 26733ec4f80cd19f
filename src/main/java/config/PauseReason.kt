package config

typealias PauseReason = app.network.route.ServiceEndpoint
