package realtime

typealias ResubscribeEvent = mn.ResubscribeEvent
