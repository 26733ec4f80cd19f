/*
 * Supplies institution items as the items of a Search2CategoryPayload.
 */
package com.melretra.qeubee.mobile.search.bean

data class Search2InstitutionPayload(
    override val items: List<Search2InstitutionItem>
) : Search2CategoryPayload
