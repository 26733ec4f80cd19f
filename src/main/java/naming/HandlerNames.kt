package naming

/** A handler's name for logs and errors: its class name. */
object HandlerNames {
    fun nameOf(handler: Any): String = handler.javaClass.simpleName
}
