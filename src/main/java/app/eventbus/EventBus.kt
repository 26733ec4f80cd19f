package app.eventbus

typealias EventBus = eventbus.EventBus
