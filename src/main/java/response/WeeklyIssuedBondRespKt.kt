package response

import com.melretra.qeubee.mobile.home.api.resp.WeeklyIssuedBondResp
import com.melretra.qeubee.mobile.home.bean.MessageCenterBondItemBean
import com.melretra.qeubee.network.response.BaseResp

/** The weekly issuance answer in the common response form: its own success flag, content and error. */
fun BaseResp<WeeklyIssuedBondResp>.toMap(): BaseResp<Map<String, List<MessageCenterBondItemBean>>> {
    val body = content
    return BaseResp(
        content = body?.content,
        message = body?.errorMsg ?: message,
        success = success && body?.success == true,
        status = status,
        code = body?.errorCode.orEmpty(),
    )
}
