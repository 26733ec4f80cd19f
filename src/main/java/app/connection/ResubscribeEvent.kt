package app.connection

typealias ResubscribeEvent = mn.ResubscribeEvent
