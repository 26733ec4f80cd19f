/*
 * Loads detail from the bond-group repository for a fixed key string, the same key
 * LoadAttentionWithCount uses.
 */
package com.melretra.qeubee.mobile.search.viewmodel

class LoadAttentionGroup(private val model: SearchViewModel) {
    suspend operator fun invoke() = model.getBondGroupRepository().loadPelmevexDetail("\u5173\u6ce8\u4e00")
}
