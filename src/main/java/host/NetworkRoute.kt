package host

typealias NetworkRoute = app.network.route.NetworkRoute
