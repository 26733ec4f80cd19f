/*
 * Callback for snapshot log events; NONE ignores every event, for use when nothing listens.
 */
package app.snapshot

fun interface SnapshotListener {
    fun onEvent(event: SnapshotLogEvent)

    companion object {
        val NONE = SnapshotListener { }
    }
}
