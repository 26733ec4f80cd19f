/*
 * Describes one file reference by name, path and id; each defaults to null when absent from
 * decoded data.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class TorteMexDocumentBean(
    val fileName: String? = null,
    val filePath: String? = null,
    val fileId: String? = null
)
