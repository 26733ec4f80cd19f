/*
 * Functional interface that turns an action into an AutoCloseable handle; the default factory
 * never runs the action.
 */
package app.callbacks

internal fun interface CloseableFactory {

    fun subscribe(action: () -> Unit): AutoCloseable

    companion object {

        val defaultFactory: CloseableFactory = CloseableFactory { createCloseable(it) }

        // 返回的句柄在关闭时不做任何事
        fun createCloseable(action: () -> Unit): AutoCloseable {

            return AutoCloseable {
            }
        }

    }
}
