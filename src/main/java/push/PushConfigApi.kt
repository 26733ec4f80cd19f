package push

import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseConverter
import retrofit2.http.POST
import retrofit2.http.Query
import app.network.route.NetworkRoute

/**
 * Push switch backend APIs.
 */
interface PushConfigApi {

    /** Updates the backend push notification switch for the given device. */
    @POST("node/api/k8s/aliyun-notifier/notifier-config")
    @DirectResponse
    @ResponseConverter(NetworkRoute.BASE_180)
    suspend fun updateNoticeSwitch(
        @Query("noticeSwitch") noticeSwitch: Boolean,
        @Query("deviceId") deviceId: String,
        @Query("platformType") platformType: String
    ): BaseResp<Boolean>
}
