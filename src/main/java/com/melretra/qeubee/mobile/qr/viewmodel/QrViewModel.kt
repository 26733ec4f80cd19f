/*
 * Sends a QR code login request through the repository in a coroutine and pushes each response
 * into a buffered channel exposed as qrCodeResult. Because receiveAsFlow is used, each response is
 * delivered once to a single collector.
 */
package com.melretra.qeubee.mobile.qr.viewmodel

import com.melretra.qeubee.mobile.qr.api.req.QrCodeLoginReq
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import repo.QrCodeRepository

class QrViewModel: BaseViewModelN() {
    private val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { QrCodeRepository() }
    private val loginChannel = Channel<BaseResp<Boolean>>(Channel.BUFFERED)
    val qrCodeResult = loginChannel.receiveAsFlow()

    fun qrCodeLogin(userId: String?, username: String?, password: String?, qrcode: String) {
        launch {
            // Empty or null credentials are both sent as null, so only real values reach the
            // request.
            val qrcodeReq = QrCodeLoginReq(
                qrcode,
                if (userId.isNullOrEmpty()) null else userId,
                if (username.isNullOrEmpty()) null else username,
                if (password.isNullOrEmpty()) null else password
            )

            loginChannel.send(repository.login(qrcodeReq))
        }
    }
}
