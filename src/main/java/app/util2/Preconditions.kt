package app.util2

import java.util.NoSuchElementException

object Preconditions {
    fun throwIllegalArgument(errorMessage: String) {
        throw IllegalArgumentException(errorMessage)
    }

    fun throwIllegalState(errorMessage: String) {
        throw IllegalStateException(errorMessage)
    }

    fun throwIndexOutOfBounds(message: String) {
        throw IndexOutOfBoundsException(message)
    }

    /**
     * Returns Unit, so callers still need a return after it. throwNoSuchElement returns Nothing
     * and works inside expressions.
     */
    fun raiseNoSuchElement(message: String) {
        throw NoSuchElementException(message)
    }

    fun throwNoSuchElement(message: String): Nothing {
        throw NoSuchElementException(message)
    }
}
