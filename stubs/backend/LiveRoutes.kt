/*
 * Backend stand-in (see Backend.kt): the live service — categories, the hot banner, the live and replay lists, a live's
 * detail, the viewers' favourites — and the streams no server here holds: a live's HLS stream (a live playlist of
 * silent PCM segments in fragmented MP4, its window moving with the clock) and, for a replay, LiveRoomRoutes' silent file of its length.
 * Lives are stubs/backend/data/lives.json (status LIVING, NOT_STARTED or PLAYBACK, start time, length in seconds, the
 * closed-meeting flag and the viewers who collected it), their categories liveCategories.json. A live room's status
 * (its gateway subscription) is pushed on the visitor socket.
 */
package backend

import backend.Envelope.META_DATA
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object LiveRoutes : Module {
    private const val LIVE = "node/api/k8s/live/"
    private const val SEGMENT_SECONDS = 2
    /** The status each subscribed live was last pushed with. */
    private val pushed = java.util.concurrent.ConcurrentHashMap<String, String>()

    override fun register(backend: Backend) = with(backend) {
        get(LIVE + "category", META_DATA) { store.list("liveCategories") }
        // the banner: the hot lives, live ones first
        get(LIVE + "liveInfo/hot", META_DATA) {
            lives().filter { it["isHot"] == true && it["isCloseConference"] != true }.take(int("maxReturn", 3)).map { bean(it) }
        }
        get(LIVE + "liveInfo/detail/{liveId}", META_DATA) { bean(live(arg("liveId"))) }
        // the lists: lives of the statuses, category and closed-meeting kind asked, whose title or sponsor holds the
        // search key, newest first (live ones first where isPriorityLiving), 20 a page from page 0, as one group
        post(LIVE + "liveInfo/query", META_DATA) {
            val query = obj()
            val statuses = (query["statusList"] as? List<*>).orEmpty()
            val key = query["searchKey"]?.toString().orEmpty()
            val category = query["categoryId"]?.toString().orEmpty()
            val paging = obj("pagingArgs")
            val found = lives(query["isPriorityLiving"] == true).filter { live ->
                (statuses.isEmpty() || live["status"] in statuses) && (category.isEmpty() || live["categoryId"] == category) &&
                    (live["isCloseConference"] == true) == (query["isCloseConference"] == true) &&
                    (key.isEmpty() || listOf("title", "sponsor").any { live[it].toString().contains(key, ignoreCase = true) })
            }
            listOf(mapOf("liveInfos" to found.page(paging["pageNum"]?.toString()?.toDoubleOrNull()?.toInt() ?: 0,
                paging["pageSize"]?.toString()?.toDoubleOrNull()?.toInt() ?: 20, 0).map { bean(it) }))
        }

        // favourites: each viewer's (the user, else the mobile) collected lives
        get(LIVE + "user/collection/check", META_DATA) { viewer() in collectors(live(arg("liveId"))) }
        get(LIVE + "user/collection/save", META_DATA) {
            val collectors = collectors(live(arg("liveId")))
            if (viewer() !in collectors) collectors += viewer()
            true
        }
        post(LIVE + "user/collection/query", META_DATA) {
            val statuses = arg("liveStatus").orEmpty().split(',').filter { it.isNotEmpty() }
            val category = arg("categoryId").orEmpty()
            lives().filter { viewer() in collectors(it) && (statuses.isEmpty() || it["status"] in statuses) && (category.isEmpty() || it["categoryId"] == category) }
                .map { mapOf("liveInfoVo" to bean(it)) }
        }
        // removes the lives of the body's ids from the viewer's favourites and answers how many were removed
        delete(LIVE + "user/collection/delete", META_DATA) {
            (body as? List<*>).orEmpty().count { id -> store.find("lives", "id", id)?.let { collectors(it).remove(viewer()) } == true }
        }

        // a live's HLS stream: a sliding window of three segments by the clock, each SEGMENT_SECONDS of silence after
        // the stream's initialisation (init.mp4)
        get("media/hls/{liveId}/live.m3u8", META_DATA) {
            if (live(arg("liveId"))["status"] != "LIVING") refuse("直播未开始", 404)
            val newest = System.currentTimeMillis() / 1000 / SEGMENT_SECONDS
            val playlist = buildString {
                append("#EXTM3U\n#EXT-X-VERSION:6\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:${newest - 2}\n")
                append("#EXT-X-MAP:URI=\"init.mp4\"\n")
                for (n in newest - 2..newest) append("#EXTINF:$SEGMENT_SECONDS.0,\n$n.m4s\n")
            }
            MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody(playlist)
        }
        get("media/hls/{liveId}/init.mp4", META_DATA) { MockResponse().setHeader("Content-Type", "video/mp4").setBody(Buffer().write(pcmInit())) }
        get("media/hls/{liveId}/{segment}", META_DATA) {
            val n = arg("segment")!!.substringBefore('.').toLong()
            MockResponse().setHeader("Content-Type", "video/iso.segment").setBody(Buffer().write(pcmSegment(n)))
        }

        // a live room's status, pushed when it differs from the last push for that subscription (START while live,
        // PAUSE while paused, STOP once it ended)
        every {
            val keys = subscribed("gateway").filter { it.startsWith("wf_qbLive_event_filter|") }.map { it.substringAfter('|') }
            store.list("lives").filter { it["status"] != "NOT_STARTED" && ("*" in keys || it["id"] in keys) }.forEach { live ->
                val status = when {
                    live["status"] == "PLAYBACK" -> "STOP"
                    live["isPause"] == true -> "PAUSE"
                    else -> "START"
                }
                if (pushed.put("${System.identityHashCode(backend)}|${live["id"]}", status) == status) return@forEach
                val content = mapOf("topic" to "LIVE_STATUS", "content" to mapOf("all" to "${live["id"]}:$status"))
                sockets.push("visitor", mapOf("category" to "QbLive", "subcategory" to "Event", "content" to Backend.gson.toJson(content)))
            }
        }
    }

    /** The lives, newest first; live ones before the rest when [livingFirst]. */
    private fun Call.lives(livingFirst: Boolean = true): List<Record> = store.list("lives").sortedByDescending { it["dateTime"].toString() }
        .sortedBy { if (livingFirst && it["status"] == "LIVING") 0 else 1 }

    /** A live's start in epoch milliseconds. */
    fun ms(live: Record): Long = java.time.LocalDateTime.parse(live["dateTime"].toString().replace(' ', 'T'))
        .atZone(Store.ZONE).toInstant().toEpochMilli()

    private fun Call.live(id: String?): Record = store.find("lives", "id", id) ?: refuse("直播不存在", 404)

    /** Who asks: the signed-in user, else the request's mobile. */
    private fun Call.viewer(): String = user?.get("userId")?.toString() ?: arg("userId") ?: arg("mobile") ?: "visitor"

    @Suppress("UNCHECKED_CAST")
    private fun collectors(live: Record): MutableList<String> = live.getOrPut("collectedBy") { mutableListOf<String>() } as MutableList<String>

    /** The address of this server as the request reached it. */
    fun base(call: Call): String = call.request.requestUrl!!.let { "${it.scheme}://${it.host}:${it.port}/" }

    /**
     * A live as the app's LiveHotBean: its category's name, its share page and its stream for its status. It names no
     * cover: the app's lists load covers with coil on worker threads, which Robolectric's native graphics does not
     * survive, so they show the app's placeholder.
     */
    private fun Call.bean(live: Record): Map<String, Any?> {
        val seconds = (live["durationSeconds"] as Number).toInt()
        return live.filterKeys { it != "collectedBy" && it != "durationSeconds" } + mapOf(
            "categoryName" to store.find("liveCategories", "id", live["categoryId"])?.get("name"),
            "liveUrl" to base(this) + "h5/live/share?id=${live["id"]}",
            "duration" to seconds.toString(), "isMinute" to false,
            "liveStream" to if (live["status"] == "LIVING") mapOf("hlsUrl" to base(this) + "media/hls/${live["id"]}/live.m3u8") else null,
            "vodStream" to if (live["status"] == "PLAYBACK") mapOf("videoUrl" to base(this) + "media/silence/$seconds", "duration" to seconds.toString()) else null,
        )
    }

    /** An ISO BMFF box of [type] holding [parts]. */
    private fun box(type: String, vararg parts: ByteArray): ByteArray {
        val body = parts.fold(ByteArray(0)) { all, part -> all + part }
        return java.nio.ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
    }

    private fun ints(vararg values: Int): ByteArray = java.nio.ByteBuffer.allocate(4 * values.size).apply { values.forEach { putInt(it) } }.array()
    private fun shorts(vararg values: Int): ByteArray = java.nio.ByteBuffer.allocate(2 * values.size).apply { values.forEach { putShort(it.toShort()) } }.array()

    private const val PCM_RATE = 8000
    private val MATRIX = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)

    /**
     * The stream's fragmented-MP4 initialisation: one track of 8 kHz mono 16-bit little-endian PCM ('sowt'), which
     * the player plays without a decoder, so it buffers and times the stream as it would a live one with sound.
     */
    private fun pcmInit(): ByteArray {
        val entry = box("sowt", ByteArray(6), shorts(1, 0, 0), ints(0), shorts(1, 16, 0, 0), ints(PCM_RATE shl 16))
        val stbl = box("stbl", box("stsd", ints(0, 1), entry), box("stts", ints(0, 0)), box("stsc", ints(0, 0)), box("stsz", ints(0, 0, 0)), box("stco", ints(0, 0)))
        val minf = box("minf", box("smhd", ints(0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl)
        val mdia = box("mdia", box("mdhd", ints(0, 0, 0, PCM_RATE, 0), shorts(0x55C4, 0)), box("hdlr", ints(0, 0), "soun".toByteArray(), ByteArray(13)), minf)
        val trak = box("trak", box("tkhd", ints(7, 0, 0, 1, 0, 0, 0, 0), shorts(0, 0, 0x100, 0), MATRIX, ints(0, 0)), mdia)
        val mvhd = box("mvhd", ints(0, 0, 0, 1000, 0, 0x10000), shorts(0x100), ByteArray(10), MATRIX, ByteArray(24), ints(2))
        return box("ftyp", "iso6".toByteArray(), ints(0), "iso6".toByteArray()) + box("moov", mvhd, trak, box("mvex", box("trex", ints(0, 1, 1, 1, 2, 0))))
    }

    /** Segment [n] of the stream: SEGMENT_SECONDS of PCM silence as one sample, whose decode time is n times its length. */
    private fun pcmSegment(n: Long): ByteArray {
        val samples = SEGMENT_SECONDS * PCM_RATE
        fun moof(dataOffset: Int) = box("moof", box("mfhd", ints(0, n.toInt())), box("traf", box("tfhd", ints(0x020000, 1)),
            box("tfdt", ints(0x01000000), java.nio.ByteBuffer.allocate(8).putLong(n * samples).array()),
            box("trun", ints(0x000301, 1, dataOffset, samples, samples * 2))))
        return moof(moof(0).size + 8) + box("mdat", ByteArray(samples * 2))
    }
}
