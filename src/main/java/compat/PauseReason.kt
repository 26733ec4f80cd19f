package compat

typealias PauseReason = app.network.route.ServiceEndpoint
