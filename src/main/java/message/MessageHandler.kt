package message

typealias MessageHandler = app.websocket.message.MessageHandler
