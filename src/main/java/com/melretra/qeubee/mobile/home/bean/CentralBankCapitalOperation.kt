/*
 * Serializable dated record of peak release and return values plus column entries; every field
 * defaults to null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class CentralBankCapitalOperation(
    val startDate: String? = null,
    val endDate: String? = null,
    val maxReleaseValue: Double? = null,
    val maxReturnValue: Double? = null,
    val releaseAndReturnValueColumnDtoList: List<ReleaseAndReturnValueColumnDtoList>? = null
)
