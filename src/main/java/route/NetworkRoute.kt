package route

typealias NetworkRoute = app.network.route.NetworkRoute
