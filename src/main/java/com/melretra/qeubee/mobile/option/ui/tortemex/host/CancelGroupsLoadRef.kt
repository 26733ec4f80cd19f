/*
 * Exposes the store's group-load cancellation as a no-argument function value.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import app.counter.PageGroupStore

internal class CancelGroupsLoadRef(
    private val store: PageGroupStore,
) : () -> Unit {
    override fun invoke() {
        store.cancelGroupsLoad()
    }
}
