package app.hosts

typealias ServiceHost = app.network.route.ServiceEndpoint
