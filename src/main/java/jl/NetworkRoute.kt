package jl

typealias NetworkRoute = app.network.route.NetworkRoute
