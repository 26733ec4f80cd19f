/*
 * Supplies a list of Search2TorteMexItem entries as a Search2CategoryPayload.
 */
package com.melretra.qeubee.mobile.search.bean

data class Search2TorteMexPayload(
    override val items: List<Search2TorteMexItem>
) : Search2CategoryPayload
