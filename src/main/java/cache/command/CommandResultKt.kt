package cache.command

// True only when the command ran and its result was true.
fun CommandResult.isExecuted(): Boolean {
  // Rejected casts to null, so the result is false without reading value.
  val executed = this as? CommandResult.Executed
  return executed != null && executed.value as? Boolean == true
}
