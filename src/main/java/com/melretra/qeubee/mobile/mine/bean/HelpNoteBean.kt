/*
 * Serializable pair of a file URL and a nullable note flag.
 */
package com.melretra.qeubee.mobile.mine.bean

import kotlinx.serialization.Serializable

@Serializable
data class HelpNoteBean(
    val fileUrl: String? = null,
    val note: Boolean? = null,
)
