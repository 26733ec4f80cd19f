package app.util2

import java.util.NoSuchElementException

object Preconditions {
    fun throwIllegalArgument(errorMessage: String): Unit {
        throw IllegalArgumentException(errorMessage)
    }

    fun throwIllegalState(errorMessage: String): Unit {
        throw IllegalStateException(errorMessage)
    }

    fun throwIndexOutOfBounds(message: String): Unit {
        throw IndexOutOfBoundsException(message)
    }

    /**
     * Declared Unit, so callers still need a return after it. throwNoSuchElement returns Nothing
     * and works inside expressions.
     */
    fun raiseNoSuchElement(message: String): Unit {
        throw NoSuchElementException(message)
    }

    fun throwNoSuchElement(message: String): Nothing {
        throw NoSuchElementException(message)
    }
}
