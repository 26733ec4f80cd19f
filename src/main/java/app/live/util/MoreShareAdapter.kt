package app.live.util

typealias MoreShareAdapter = util.MoreShareAdapter
