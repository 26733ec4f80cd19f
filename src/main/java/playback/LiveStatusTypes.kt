package playback

/** The live statuses the live lists and the collection queries ask for. */
object LiveStatusTypes {
    fun liveQueryTypes(): List<String> = LiveTypeFilters.forecastFilter()

    fun replayTypes(): List<String> = LiveTypeFilters.replayFilter()

    /** Collected lives still to be watched: live now or not started. */
    fun waitPlayCollectionTypes(): String = "LIVING,NOT_STARTED"

    fun playbackCollectionTypes(): String = "PLAYBACK"
}
