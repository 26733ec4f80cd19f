package app.update

import com.melretra.qeubee.mobile.bean.AppUpdateInfoBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import nt.GetPath
import nt.QueryParam

interface AppUpdateApi {
    /**
     * Fetches the latest version info for the given version, brand and platform, all sent as query
     * parameters.
     */
    @GetPath("node/api/k8s/qbmobile/node/api/mobile/versions/latest")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getVersionLatest(
        @QueryParam("version") version: String,
        @QueryParam("brand") brand: String,
        @QueryParam("platform") platform: String
    ): BaseResp<AppUpdateInfoBean>
}
