/*
 * Holds the detail header's title, ISIN and tags, each tag with text and a color resource.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.host

internal data class TorteMexHeaderUiModel(
    val title: String,
    val isin: String,
    val tags: List<Tag>,
) {
    data class Tag(
        val text: String,
        val colorRes: Int,
    )
}
