package app.request

typealias BatchRequest = batch.BatchRequest
