/*
 * Gates a callback by generation: callers read current, hand it back to isCurrent or publish, and
 * close bumps the number and drops the callback so earlier captured values stop matching.
 */
package app.session

/** Delivers callbacks only through the generation that registered them. */
internal class GenerationGate(onPermissionChanged: (Boolean) -> Unit) {
	private val lock = Any()
	private var generation = 0L
	private var onChanged: ((Boolean) -> Unit)? = onPermissionChanged
	private var lastValue: Boolean? = null
	private var closed = false
	
	val current: Long? get() = synchronized(lock) { if (closed) null else generation }
	
	fun close() = synchronized(lock) {
		if (closed) return@synchronized
		closed = true
		generation += 1
		onChanged = null
		lastValue = null
	}
	
	fun isCurrent(candidate: Long): Boolean = synchronized(lock) { closed.not() && generation == candidate }
	
	fun publish(candidate: Long, value: Boolean) {
		synchronized(lock) {
			// Repeated values are dropped; the first publish always passes since lastValue starts
			// null.
			if (!closed && generation == candidate && lastValue != value) {
				lastValue = value
				onChanged?.invoke(value)
			}
		}
	}
}
