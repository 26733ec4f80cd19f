/*
 * Carries an up/down figure as two strings, both defaulting to empty.
 */
package com.melretra.qeubee.mobile.commonpage.model

@kotlinx.serialization.Serializable
data class FuturesUpDownModel(val valueStr: String = "", val value: String = "")
