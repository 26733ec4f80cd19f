/*
 * A serializable pair of an optional date string and an optional Double.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

/**
 * Missing keys decode as null.
 */
@Serializable
data class IndustryItem(val tradeDt: String? = null, val stdCrdtSprd: Double? = null)
