package app.tender.convert

import com.melretra.qeubee.mobile.market.api.resp.TenderDetailResp
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderDetailBean
import com.melretra.qeubee.network.response.BaseResp

/**
 * The tender service answers in its own envelope (content, success, errorCode, errorMsg), which
 * arrives raw; its success flag and error message decide the result.
 */
object TenderDetailMapper {
    fun mapTenderDetailResp(resp: BaseResp<TenderDetailResp>): BaseResp<TenderDetailBean> {
        val body = resp.content
        val success = resp.success && body?.success == true
        return BaseResp(
            content = body?.content?.takeIf { success },
            message = body?.errorMsg ?: resp.message,
            success = success,
            status = resp.status,
            code = body?.errorCode ?: resp.code,
        )
    }
}
