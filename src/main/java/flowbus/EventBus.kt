package flowbus

typealias EventBus = eventbus.EventBus
