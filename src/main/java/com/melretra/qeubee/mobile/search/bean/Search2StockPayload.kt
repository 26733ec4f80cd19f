/*
 * Carries stock search hits as the typed items of a category payload.
 */
package com.melretra.qeubee.mobile.search.bean

data class Search2StockPayload(
    override val items: List<Search2StockItem>,
) : Search2CategoryPayload
