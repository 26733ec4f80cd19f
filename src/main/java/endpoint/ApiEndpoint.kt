package endpoint

typealias ApiEndpoint = app.network.route.ServiceEndpoint
