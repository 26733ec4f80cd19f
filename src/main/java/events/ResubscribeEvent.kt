package events

typealias ResubscribeEvent = mn.ResubscribeEvent
