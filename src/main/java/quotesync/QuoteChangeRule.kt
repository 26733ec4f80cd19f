package quotesync

/** Whether an incoming quote replaces the current one, by their market timestamps. */
object QuoteChangeRule {
    /** An older incoming quote is refused; a quote without a time is taken. */
    fun shouldApply(current: Long?, incoming: Long?): Boolean =
        current == null || incoming == null || incoming >= current
}
