package jl

typealias PauseReason = app.network.route.ServiceEndpoint
