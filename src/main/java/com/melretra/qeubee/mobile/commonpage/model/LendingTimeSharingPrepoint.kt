/*
 * Holds a single rate string that kotlinx.serialization can encode and decode.
 */
package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

/**
 * When rate is missing from decoded input, its default value is used instead.
 */
@Serializable
data class LendingTimeSharingPrepoint(
    val rate:String="",

    )
