package progress

import app.network.NetworkClient
import com.melretra.qeubee.mobile.qblive.api.ApiServiceLive

/** Saves how far a replay was watched (the live service's watch-history call). */
class PlaybackProgressRepository {
    suspend fun uploadProgress(query: Map<String, String>) =
        NetworkClient.createService(ApiServiceLive::class.java).saveLiveReplayPlayedPosition(query)
}
