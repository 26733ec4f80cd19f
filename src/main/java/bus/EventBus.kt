package bus

typealias EventBus = eventbus.EventBus
