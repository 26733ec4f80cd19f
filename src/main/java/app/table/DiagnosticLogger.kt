package app.table

/**
 * Callers pass lambdas, so message strings are built only if a body evaluates them.
 */
object DiagnosticLogger {
    // Messages are accepted but discarded; the lambda is never invoked.
    fun logDebug(message: () -> String) {
    }

    fun logInfo(message: () -> String) {
    }
}
