package com.melretra.qeubee.mobile.tool

/**
 * The source a shared page is tagged with ("sourceForShare"), sent to the page and in the share
 * link. The tree names no values, so each tag is its entry's name.
 */
enum class ShareSourceTags {
    SPBlogArticle,
    SPBlogResearch,
    essenceNoticeDetail,
    researchReport;

    val value: String get() = name
    val tag: String get() = name
    val source: String get() = name
}
