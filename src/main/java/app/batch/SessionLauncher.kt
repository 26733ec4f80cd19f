package app.batch

/**
 * What a block given to OwnerSession.withSession works through: it launches into that session.
 */
class SessionLauncher(private val session: WorkSession) {
    fun launch(block: suspend () -> Unit) = session.launch(block)
}
