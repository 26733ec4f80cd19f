package u1

/** Closes without letting a failure escape. */
object CloseableUtils {
    fun closeQuietly(closeable: AutoCloseable) {
        try {
            closeable.close()
        } catch (_: Exception) {
        }
    }
}
