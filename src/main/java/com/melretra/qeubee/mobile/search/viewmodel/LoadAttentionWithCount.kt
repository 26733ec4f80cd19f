/*
 * Loads a page for the same fixed key, passing maxGroupId + 1 as read when invoked, so 7 gives 8.
 */
package com.melretra.qeubee.mobile.search.viewmodel

class LoadAttentionWithCount(private val model: SearchViewModel) {
    suspend operator fun invoke() = model.run {
                    getBondGroupRepository().loadPelmevexPage("\u5173\u6ce8\u4e00", maxGroupId + 1)
                }
}
