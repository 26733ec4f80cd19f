package app.marker

/** Where the bottom of a watchlist group is found for a move to the bottom. */
object MarkerResolver {
    enum class Kind { LOCAL_TAIL, SERVER_TAIL, UNAVAILABLE }

    /**
     * A group held whole ends in its own last member; otherwise the server's total locates the
     * last page; with neither there is no bottom to move to.
     */
    fun classify(serverTotal: Long?, isClientComplete: Boolean): Kind = when {
        isClientComplete -> Kind.LOCAL_TAIL
        serverTotal != null && serverTotal > 0L -> Kind.SERVER_TAIL
        else -> Kind.UNAVAILABLE
    }
}
