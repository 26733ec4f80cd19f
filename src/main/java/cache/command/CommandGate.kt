/*
 * Guards commands per key two ways: execute rejects a key that is already running, and tryAcquire
 * admits a key once per interval; one lock guards both maps.
 */
package cache.command

class CommandGate(
  private val nowProvider: () -> Long = { System.nanoTime() / 1_000_000L },
) {
  private val lock = Any()
  private val lastRunTimes = mutableMapOf<Any, Long>()
  private val inFlight = mutableSetOf<Any>()

  suspend fun execute(
    key: Any,
    action: suspend () -> Any?,
  ): CommandResult {
    synchronized(lock) {
      if (!inFlight.add(key)) return CommandResult.Rejected
    }

    try {
      return CommandResult.Executed(action())
    } finally {
      synchronized(lock) {
        inFlight.remove(key)
      }
    }
  }

  fun tryAcquire(
    key: Any,
    intervalMillis: Long,
  ): Boolean {
    require(intervalMillis >= 0L) { "Command gate interval must not be negative" }

    val now = nowProvider()
    synchronized(lock) {
      val lastRunTime = lastRunTimes[key]
      // Negative elapsed time counts as zero; with interval 500 and last run at 1000, a call at
      // 1400 is refused.
      if (lastRunTime == null || (now - lastRunTime).coerceAtLeast(0L) >= intervalMillis) {
        lastRunTimes[key] = now
        return true
      }
    }

    return false
  }
}
