/*
 * Holds the futures rows that are decoded when categoryCode is FUTURES.
 */
package com.melretra.qeubee.mobile.search.bean

data class Search2FuturesPayload(
    override val items: List<Search2FuturesItem>,
) : Search2CategoryPayload
