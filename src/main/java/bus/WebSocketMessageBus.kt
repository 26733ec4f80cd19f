package bus

typealias WebSocketMessageBus = eventbus.EventBus
