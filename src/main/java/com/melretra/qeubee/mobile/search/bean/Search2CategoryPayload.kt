/*
 * Sealed base for the typed item lists carried in Search2CategoryData.data.
 */
package com.melretra.qeubee.mobile.search.bean

sealed interface Search2CategoryPayload {
    val items: List<Any>
}
