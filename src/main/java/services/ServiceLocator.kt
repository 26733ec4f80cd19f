package services

import app.network.NetworkClient
import app.util.SessionManager
import com.melretra.qeubee.mobile.info.api.ApiServiceInfoOld
import com.melretra.qeubee.mobile.info.api.req.InfoWallStreetSubReq
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The services the view models reach by name. */
object ServiceLocator {

    /**
     * The news subscription: asks the backend to push the logged-in user's news (SUB_NEWS) over
     * the socket, where it arrives under the category wf_qeubee_news.
     */
    val newsSubscriber: suspend () -> Unit = {
        NetworkClient.createService(ApiServiceInfoOld::class.java)
            .requestWallStreetSub(InfoWallStreetSubReq(userId = SessionManager.getUserId(), gatewayToken = SessionManager.getToken(), subscribeType = "SUB_NEWS"))
    }

    fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
