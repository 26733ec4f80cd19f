package network

typealias NetworkRoute = app.network.route.NetworkRoute
