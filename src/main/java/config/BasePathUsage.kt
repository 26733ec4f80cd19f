package config

typealias BasePathUsage = app.network.route.ServiceEndpoint
