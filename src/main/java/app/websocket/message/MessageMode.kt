package app.websocket.message

/** How a handler takes a message: the decoded content object, or only the raw text. */
enum class MessageMode { STANDARD, RAW_TEXT }
