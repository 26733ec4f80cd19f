/*
 * Reloads a bill snapshot from the snapshot cache in revalidate mode.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

import app.snapshot.CacheMode
import app.snapshot.SnapshotRequest

internal suspend fun BillViewModel.refreshBill(shouldInvalidate: Boolean, snapshotKey: String) {
    // Invalidating first, when asked, keeps the cached entry from being reused for this refresh.
    if (shouldInvalidate) {
        snapshotCache().invalidate(snapshotKey, "bill_refresh")
    }
    snapshotCache().load(
        key = snapshotKey,
        request = SnapshotRequest(
            pageId = "bill_refresh",
            cacheMode = CacheMode.REVALIDATE,
        ),
    )
}
