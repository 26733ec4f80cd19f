package app.route

typealias NetworkRoute = app.network.route.NetworkRoute
