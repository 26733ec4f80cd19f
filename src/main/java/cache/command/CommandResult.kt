/*
 * Outcome of a gated command: its action's value, or a rejection.
 */
package cache.command

sealed interface CommandResult {
  data class Executed(val value: Any?) : CommandResult

  data object Rejected : CommandResult
}
