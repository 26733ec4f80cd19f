package com.melretra.qeubee.mobile.tool

/** The "type" a document preview is opened with, where it changes how the file is fetched. */
enum class DocumentKind(val value: String) {
    LIVE_PDF("livePdf"),
    ANNOUNCEMENT_PDF("announcementPdf"),
}
