package repository

import app.network.NetworkClient
import app.update.AppUpdateApi
import com.melretra.qeubee.mobile.bean.AppUpdateInfoBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseConverter
import com.melretra.qeubee.network.response.ResponseFormat
import app.network.route.NetworkRoute
import retrofit2.http.GET

/**
 * The main screen's requests: the latest version and whether the market is in trading hours.
 */
class AppRepository {

    /** The trading-hours flag, at the path and in the form OptionApiService gives it. */
    interface TradingHoursApi {
        @GET("node/api/k8s/stock/mobile/isTradingHours")
        @DirectResponse(format = ResponseFormat.META_DATA)
        @ResponseConverter(NetworkRoute.BASE_WEB_QA)
        suspend fun isTradingHours(): BaseResp<Boolean>
    }

    suspend fun checkVersion(version: String, brand: String): BaseResp<AppUpdateInfoBean> =
        NetworkClient.createService(AppUpdateApi::class.java).getVersionLatest(version, brand, "ANDROID")

    suspend fun getTradingHours(): BaseResp<Boolean> =
        NetworkClient.createService(TradingHoursApi::class.java).isTradingHours()
}
