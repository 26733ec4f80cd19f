/*
 * Saves the chosen asset-status list on the page, then hands it, first, to any set filter callback
 * along with the page's current sustain, option and period choices.
 */
package app.obvarix

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.IssuanceSpreadChart

class AssetStatusListener(private val page: IssuanceSpreadPage) : IssuanceSpreadChart.IssuanceMethodListener {

    override fun onSelectionChanged(types: List<String>) {
        page.setAssetStatus(types)
        page.getFilterCallback()?.invoke(
            types,
            page.getSelectedSustain(),
            page.getSelectedOption(),
            page.getSelectedPeriod()
        )
    }
}
