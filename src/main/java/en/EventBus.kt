package en

typealias EventBus = eventbus.EventBus
