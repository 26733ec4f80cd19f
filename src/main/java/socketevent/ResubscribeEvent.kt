package socketevent

typealias ResubscribeEvent = mn.ResubscribeEvent
