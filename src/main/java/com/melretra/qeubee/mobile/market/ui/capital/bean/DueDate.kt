/*
 * Maps the serialized keys "1M", "3M", "6M", "9M" and "1Y" onto DueDateCell properties through
 * SerialName.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each cell is nullable with a null default, so an object lacking any of these keys still decodes
 * and leaves that property null.
 */
@Serializable
data class DueDate(
    @SerialName("1M") val m1: DueDateCell? = null,
    @SerialName("3M") val m3: DueDateCell? = null,
    @SerialName("6M") val m6: DueDateCell? = null,
    @SerialName("9M") val m9: DueDateCell? = null,
    @SerialName("1Y") val y1: DueDateCell? = null,
)
