/*
 * Supplies live items as the items of a Search2CategoryPayload.
 */
package com.melretra.qeubee.mobile.search.bean

data class Search2LivePayload(
    override val items: List<Search2LiveItem>
) : Search2CategoryPayload
