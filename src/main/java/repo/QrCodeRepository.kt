/*
 * Submits a QR login request through one service and hands back the wrapped Boolean answer without
 * catching failures.
 */
package repo

import app.network.NetworkClient
import com.melretra.qeubee.mobile.qr.api.ApiServiceQrCode
import com.melretra.qeubee.mobile.qr.api.req.QrCodeLoginReq
import com.melretra.qeubee.network.response.BaseResp

/**
 * 扫码登录的数据来源：把扫到的二维码连同登录信息提交给 node/api/qrcode/login。
 */
class QrCodeRepository {
    /**
     * Created on the first login call, then reused.
     */
    private val service by lazy { NetworkClient.createService(ApiServiceQrCode::class.java) }

    suspend fun login(request: QrCodeLoginReq): BaseResp<Boolean> = service.qrCodeLogin(request)
}
