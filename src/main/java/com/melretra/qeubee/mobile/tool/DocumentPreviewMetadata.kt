package com.melretra.qeubee.mobile.tool

import java.util.Locale

data class DocumentPreviewMetadata(
    val contentType: String,
    val fileName: String,
) {
    /**
     * Text after the last dot, lowercased: "a.B.PDF" gives "pdf". A name with no dot or only a
     * leading dot gives "".
     */
    val extension: String
        get() = fileName.lastIndexOf('.')
            .takeIf { it > 0 }
            ?.let { fileName.substring(it + 1).lowercase(Locale.ROOT) }
            .orEmpty()

    val officeExtension: String
        get() = extension.takeIf { it in listOf("doc", "docx", "xls", "xlsx", "ppt", "pptx") }.orEmpty()

    fun getIsPreviewable(): Boolean = !isPdf && isHtml

    val isHtml: Boolean
        get() = contentType.startsWith("text/html", ignoreCase = true) || extension in listOf("html", "htm")

    val isPdf: Boolean
        get() = contentType.startsWith("application/pdf", ignoreCase = true) || extension == "pdf"
}
