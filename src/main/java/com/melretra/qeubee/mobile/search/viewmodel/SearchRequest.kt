/*
 * Passes the three region strings, in the order overseas, hk, usa, to resolveTorteMexMembership
 * and returns its result.
 */
package com.melretra.qeubee.mobile.search.viewmodel

class SearchRequest(
    private val model: SearchViewModel,
    private val overseas: String,
    private val hk: String,
    private val usa: String
) {
    suspend operator fun invoke() = model.resolveTorteMexMembership(overseas, hk, usa)
}
