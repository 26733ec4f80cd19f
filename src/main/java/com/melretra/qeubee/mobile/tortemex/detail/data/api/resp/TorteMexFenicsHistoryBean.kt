package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.Serializable

/**
 * One Fenics history row; every field defaults to null, like the CDC history row.
 */
@Serializable
data class TorteMexFenicsHistoryBean(
    val date: String? = null,
    val bidPrc: Double? = null,
    val askPrc: Double? = null,
    val midPrc: Double? = null,
    val bidYtm: Double? = null,
    val askYtm: Double? = null,
    val midYtm: Double? = null,
    val bidSpdToBmk: Double? = null,
    val askSpdToBmk: Double? = null,
    val midSpdToBmk: Double? = null,
    val midZSpd: Double? = null,
    val quotesCount: Int? = null
)
