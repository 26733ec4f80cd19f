package com.melretra.qeubee.mobile.qr.api

import com.melretra.qeubee.mobile.qr.api.req.QrCodeLoginReq
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.BusinessFailureDisplayMessagePolicy
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Service definition for QR code related network APIs.
 */
interface ApiServiceQrCode {

    /**
     * Sends the scanned QR code together with the optional user credentials to log in.
     */
    @DirectResponse(
        format = ResponseFormat.STATUS_CONTENT,
        businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE
    )
    @POST("node/api/qrcode/login")
    suspend fun qrCodeLogin(@Body request: QrCodeLoginReq): BaseResp<Boolean>
}
