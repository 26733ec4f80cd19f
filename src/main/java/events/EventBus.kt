package events

typealias EventBus = eventbus.EventBus
