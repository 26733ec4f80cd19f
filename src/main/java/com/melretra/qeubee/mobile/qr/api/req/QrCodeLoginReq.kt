/*
 * Request body for the QR login call, serialized with kotlinx.serialization; only qrcode is
 * required.
 */
package com.melretra.qeubee.mobile.qr.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

/**
 * Fields left at their null default are omitted, so QrCodeLoginReq("abc") encodes as
 * {"qrcode":"abc"}.
 */
@Serializable
data class QrCodeLoginReq(
    val qrcode: String,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val userId: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val username: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val password: String? = null,
)
