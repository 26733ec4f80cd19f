package config

typealias NetworkRoute = app.network.route.NetworkRoute
