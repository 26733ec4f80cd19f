package app.live.event

/** A live room's status pushed on the socket: topic, topic name and status. */
data class PlaybackStatusEvent(val topic: String?, val topicName: String?, val status: String?)
