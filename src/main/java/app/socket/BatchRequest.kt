package app.socket

typealias BatchRequest = batch.BatchRequest
