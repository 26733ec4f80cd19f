package app.tracking

/**
 * 埋点上报客户端：经 EventTracker 上报，url 与 msgKey 有值时作为自定义参数一并上报。
 */
object TrackClient {
    suspend fun track(code: String, url: String? = null, msgKey: String? = null) =
        EventTracker.track(code, mapOf("url" to url, "msgKey" to msgKey))
}
