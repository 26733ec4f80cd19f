package config

/**
 * The lending cards' curve reference: for each card category, the seconds from 9:00 to its
 * market's close, against which a curve's latest point sets the curve's width.
 */
object LendChartConfig {
    private val references: Map<String, Long> = mapOf(
        "dr" to 27000L, // 9:00-16:30
        "gc" to 23400L, // 9:00-15:30
    )

    fun referenceValues(): Map<String, Long> = references
}
