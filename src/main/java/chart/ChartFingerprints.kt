package chart

/**
 * Fingerprints of a timeline chart's points, so a chart view can tell changed data from the same
 * data: each point is folded into the running value in order (31-multiplier hash).
 */
object ChartFingerprints {
    fun appendPointFingerprint(fingerprint: Long, value: Float, elapsedSeconds: Long, index: Int): Long =
        ((fingerprint * 31 + value.toRawBits()) * 31 + elapsedSeconds) * 31 + index

    fun buildXLabelFingerprint(basePointFingerprint: Long, totalTradingSeconds: Long, pointCount: Int): Long =
        (basePointFingerprint * 31 + totalTradingSeconds) * 31 + pointCount
}
