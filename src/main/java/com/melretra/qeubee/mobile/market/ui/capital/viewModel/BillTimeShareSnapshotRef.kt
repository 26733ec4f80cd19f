/*
 * Forwards a product id to the client's time-share snapshot request.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

import app.market.MarketApiClient

internal suspend fun MarketApiClient.fetchSnapshot(productId: String) =
    getBillTimeShareSnapshot(productId)
