/*
 * Backend stand-in (see Backend.kt): what the live room (QbLiveDetailExoActivity) calls beyond the live lists — the
 * watch history of replays (stubs/backend/data/watchHistory.json: how far each viewer watched a live, in seconds of
 * its length) and, for the replays' video, which no server here holds, a silent stand-in file of the replay's length.
 */
package backend

import backend.Envelope.META_DATA
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object LiveRoomRoutes : Module {
    override fun register(backend: Backend) = with(backend) {
        // A replay's stop saves how far it was watched: watchTime of totalTime seconds (watchTime 0 once watched to the end).
        get("node/api/k8s/live/user/WatchHistory/save", META_DATA) {
            val seconds = listOf("watchTime", "totalTime").map { arg(it)?.toLongOrNull() ?: refuse("$it 无效", 400) }
            val record = watched() ?: mutableMapOf<String, Any?>("liveId" to arg("liveId"), "viewer" to viewer())
                .also { store.list("watchHistory") += it }
            record["watchTime"] = seconds[0]
            record["totalTime"] = seconds[1]
            true
        }
        // The share of the replay the viewer watched, in percent ("0" before any save).
        get("node/api/k8s/live/user/WatchHistory/queryWatchRatio", META_DATA) {
            val record = watched() ?: return@get "0"
            val total = record["totalTime"].toString().toDouble()
            if (total <= 0) "0" else (record["watchTime"].toString().toDouble() * 100 / total).toString()
        }
        // A replay's video stand-in: {seconds} of silence, which the player times without decoding it.
        get("media/silence/{seconds}", META_DATA) {
            MockResponse().setHeader("Content-Type", "audio/wav").setBody(silence(arg("seconds")!!.substringBefore('.').toInt()))
        }
    }

    /** Who watches: the query's user, else its mobile, else the visitor. */
    private fun Call.viewer(): String = arg("userId") ?: arg("mobile") ?: "visitor"

    private fun Call.watched(): Record? =
        store.list("watchHistory").firstOrNull { Store.same(it["liveId"], arg("liveId")) && it["viewer"] == viewer() }

    /** [seconds] of 1 kHz mono A-law silence in a WAV file. */
    fun silence(seconds: Int): Buffer = Buffer().apply {
        writeUtf8("RIFF").writeIntLe(36 + seconds * 1000).writeUtf8("WAVEfmt ").writeIntLe(16)
        writeShortLe(6).writeShortLe(1).writeIntLe(1000).writeIntLe(1000).writeShortLe(1).writeShortLe(8)
        writeUtf8("data").writeIntLe(seconds * 1000).write(ByteArray(seconds * 1000) { 0xD5.toByte() })
    }
}
