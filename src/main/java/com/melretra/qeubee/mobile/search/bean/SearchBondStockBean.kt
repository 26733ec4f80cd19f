/*
 * Gson-mapped search response that splits hits into bond and stock lists, read from the JSON keys
 * "Bond" and "Stock"; either list may be null.
 */
package com.melretra.qeubee.mobile.search.bean

import com.google.gson.annotations.SerializedName

data class SearchBondStockBean(
    @SerializedName("Bond")
    val bond: List<SearchBondStockItem>? = null,
    @SerializedName("Stock")
    val stock: List<SearchBondStockItem>? = null,
) {
    /**
     * Bonds and stocks share this item shape; each field maps the JSON key of the same name and
     * may be null.
     */
    data class SearchBondStockItem(
        @SerializedName("secUniCode")
        val secUniCode: String? = null,
        @SerializedName("secId")
        val secId: String? = null,
        @SerializedName("code")
        var code: String? = null,
        @SerializedName("codePar")
        val codePar: String? = null,
        @SerializedName("listMarket")
        val listMarket: String? = null,
        @SerializedName("shortName")
        val shortName: String? = null,
        @SerializedName("securitytermqb")
        val securitytermqb: String? = null,
        @SerializedName("rate")
        val rate: String? = null,
        @SerializedName("type")
        val type: String? = null,
    )
}
