/*
 * Loads entries from the bond-group repository by the user id that SessionManager returns at each
 * invocation.
 */
package com.melretra.qeubee.mobile.search.viewmodel

import app.util.SessionManager

class LoadFollowed(private val model: SearchViewModel) {
    suspend operator fun invoke() = model.getBondGroupRepository().loadPelmevexByCode(SessionManager.getUserId())
}
