package com.melretra.qeubee.mobile.search.viewmodel

class RemoveItem(
    private val model: SearchViewModel,
    private val reason: String
) {
    /**
     * Only calls refreshPelmevex with reason; the result is typed as Any.
     */
    suspend operator fun invoke(): Any =
                model.getBondGroupRepository().refreshPelmevex(
                    reason
                )
}
