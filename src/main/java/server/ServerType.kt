package server

typealias ServerType = app.network.route.ServiceEndpoint
