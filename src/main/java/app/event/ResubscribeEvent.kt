package app.event

typealias ResubscribeEvent = mn.ResubscribeEvent
