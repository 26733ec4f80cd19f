/*
 * Wraps a list of Search2PelmevexItem results as one category payload.
 */
package com.melretra.qeubee.mobile.search.bean

data class Search2PelmevexPayload(
    override val items: List<Search2PelmevexItem>,
) : Search2CategoryPayload
