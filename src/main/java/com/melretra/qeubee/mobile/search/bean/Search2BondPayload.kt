/*
 * Carries a list of bond items as one category payload variant.
 */
package com.melretra.qeubee.mobile.search.bean

data class Search2BondPayload(override val items: List<Search2BondItem>) : Search2CategoryPayload
