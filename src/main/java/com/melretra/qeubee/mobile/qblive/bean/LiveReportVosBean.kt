/*
 * Holds one report entry as nullable fields defaulting to null, so absent keys decode without
 * error.
 */
package com.melretra.qeubee.mobile.qblive.bean

import java.io.Serializable

@kotlinx.serialization.Serializable
data class LiveReportVosBean(
    val reportId: Int? = null,
    val reportName: String? = null,
    val reportUrl: String? = null,
    val imageUrl: String? = null,
) : Serializable
