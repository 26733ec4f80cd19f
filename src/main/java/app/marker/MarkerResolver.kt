package app.marker

/**
 * Where the bottom member of a watchlist group is found for a move to the bottom: the loaded list's
 * last member when the client holds the whole group, the server's tail when only the server's total
 * is known, else nowhere.
 */
object MarkerResolver {
    enum class Kind { CLIENT_TAIL, SERVER_TAIL, UNAVAILABLE }

    fun classify(serverTotal: Long?, isClientComplete: Boolean): Kind = when {
        isClientComplete -> Kind.CLIENT_TAIL
        serverTotal != null && serverTotal > 0L -> Kind.SERVER_TAIL
        else -> Kind.UNAVAILABLE
    }
}
