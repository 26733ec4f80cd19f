package trading.timeline

/** One trading session of a day, in seconds since midnight; end is exclusive. */
data class TradeTimelineSegment(val start: Long, val end: Long)
