package message

typealias MessageMode = app.websocket.message.MessageMode
