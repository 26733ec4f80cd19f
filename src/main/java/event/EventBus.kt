package event

typealias EventBus = eventbus.EventBus
