/*
 * Declares the Retrofit call that fetches the latest mobile version info. It is a suspend GET
 * taking version, brand and platform as query parameters, and it returns AppUpdateInfoBean wrapped
 * in BaseResp, marked with a DirectResponse STATUS_CONTENT format.
 */
package app.update

import com.melretra.qeubee.mobile.bean.AppUpdateInfoBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import retrofit2.http.GET
import retrofit2.http.Query

interface AppUpdateApi {
    @GET("node/api/k8s/qbmobile/node/api/mobile/versions/latest")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getVersionLatest(
        @Query("version") version: String,
        @Query("brand") brand: String,
        @Query("platform") platform: String
    ): BaseResp<AppUpdateInfoBean>
}
