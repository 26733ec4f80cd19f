/*
 * Serializable notification record; all fields default to null, and only businessSwitch is
 * mutable.
 */
package com.melretra.qeubee.mobile.mine.bean

import kotlinx.serialization.Serializable

@Serializable
data class EmasNotification(
    val businessType: String? = null,
    val title: String? = null,
    val body: String? = null,
    var businessSwitch: Boolean? = null,
)
