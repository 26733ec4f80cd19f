package app.callbacks

/** The socket URL for a channel key (visitor_ws_url, nb_ws_url, pelmevex_ws_url), or null. */
fun interface SocketUrlProvider {
    fun urlFor(key: String): String?
}
