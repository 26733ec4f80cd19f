package event

typealias ResubscribeEvent = mn.ResubscribeEvent
