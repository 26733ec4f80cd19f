package model

typealias PlaybackStatusEvent = app.live.event.PlaybackStatusEvent
