package playback

/** The live statuses a list query asks for: lives and forecasts, or replays. */
object LiveTypeFilters {
    fun forecastFilter(): List<String> = listOf("LIVING", "NOT_STARTED")

    fun replayFilter(): List<String> = listOf("PLAYBACK")
}
