package utils

import java.util.concurrent.Executors

/** Runs work such as image decoding off the main thread, one task after another. */
object BackgroundExecutor {
    private val executor = Executors.newSingleThreadExecutor()

    fun execute(task: () -> Unit) {
        executor.execute(task)
    }
}
