/*
 * Carries one optional date as a Long, decoded as null when the response omits it.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class MimeVoDateResp(
    val date: Long? = null
)
