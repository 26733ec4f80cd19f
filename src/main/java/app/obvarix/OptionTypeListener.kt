/*
 * Saves the chosen option list on the page, then passes it, third, to any set filter callback with
 * the page's current asset status, sustain and period.
 */
package app.obvarix

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.IssuanceSpreadChart

class OptionTypeListener(private val page: IssuanceSpreadPage) : IssuanceSpreadChart.RightsListener {

    override fun onSelectionChanged(types: List<String>) {
        page.setOption(types)
        page.getFilterCallback()?.invoke(
            page.getSelectedAssetStatus(),
            page.getSelectedSustain(),
            types,
            page.getSelectedPeriod()
        )
    }
}
