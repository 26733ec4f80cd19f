/*
 * Pairs a detail object with a timestamp; both keys are required when decoding.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class HomeCNEXDivergenceItem(
    val data: HomeCNEXDivergenceItemDetail,
    val timeStamp:Long
) {

}
