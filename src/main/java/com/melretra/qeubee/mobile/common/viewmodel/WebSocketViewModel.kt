/*
 * Gives view models an OwnerSession that is created on first use, bound to viewModelScope and
 * keyed by class name and identity hash. launchWork runs blocks inside that session, visibility
 * changes switch it active or inactive, and onCleared disposes it and releases its session.
 */
package com.melretra.qeubee.mobile.common.viewmodel

import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import owner.session.OwnerSession

abstract class WebSocketViewModel : BaseViewModelN() {

    @JvmField
    var workManager: OwnerSession? = null

    val workState get() = getWorkManager().getOrCreateSession()

    val workEvents get() = getWorkManager().owner

    // Created on first use and tagged with the class name and identity hash
    fun getWorkManager(): OwnerSession {
        if (workManager == null) {
            workManager = OwnerSession(
                scope = viewModelScope,
                ownerId = "${javaClass.name}@${System.identityHashCode(this)}",
            )
        }
        return workManager!!
    }

    fun launchWork(block: suspend () -> Unit) {
        getWorkManager().withSession { launch(block) }
    }

    override fun onCleared() {
        getWorkManager().dispose()
        super.onCleared()
        getWorkManager().releaseSession()
    }

    override fun onVisibleWorkChanged(active: Boolean) {
        // Reads the field directly, so a visibility change before any session use does not create
        // one.
        workManager?.setSessionActive(active)
    }
}
