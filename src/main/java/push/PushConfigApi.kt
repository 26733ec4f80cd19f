package push

import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseConverter
import nt.o_2
import nt.t
import route.ConverterRoute

/**
 * Push switch backend APIs.
 */
interface PushConfigApi {

    /** Updates the backend push notification switch for the given device. */
    @o_2("node/api/k8s/aliyun-notifier/notifier-config")
    @DirectResponse
    @ResponseConverter(ConverterRoute.BASE_180)
    suspend fun updateNoticeSwitch(
        @t("noticeSwitch") noticeSwitch: Boolean,
        @t("deviceId") deviceId: String,
        @t("platformType") platformType: String
    ): BaseResp<Boolean>
}
