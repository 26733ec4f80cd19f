package app.socket

typealias ResubscribeEvent = mn.ResubscribeEvent
