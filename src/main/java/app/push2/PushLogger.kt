/*
 * Two-level logging sink for push events; NoOpLogger discards everything and is PushManager's
 * default logger.
 */
package app.push2

interface PushLogger {
    fun logInfo(message: String)
    fun logError(message: String)

    object NoOpLogger : PushLogger {
        override fun logInfo(message: String) = Unit

        override fun logError(message: String) = Unit
    }
}
