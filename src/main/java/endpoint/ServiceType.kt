package endpoint

typealias ServiceType = app.network.route.ServiceEndpoint
