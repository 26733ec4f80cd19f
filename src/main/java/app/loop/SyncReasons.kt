/*
 * Tags a source with a fixed prefix and a colon, so syncReason("resume") gives "sync:resume".
 */
package app.loop

object SyncReasons {
    fun syncReason(source: String): String = "sync:$source"

    fun syncInvisibleReason(source: String): String = "sync_invisible:$source"

    fun hostChangedReason(source: String): String = "host_changed:$source"

    fun syncVisibleReason(source: String): String = "sync_visible:$source"
}
