package app.home.adapter

import com.melretra.qeubee.mobile.home.bean.TreasuryBondSpreadBean

object TreasuryBondChangeDetector {

    /**
     * Compute change payloads between two TreasuryBondSpreadBean objects.
     */
    fun computeChanges(
        oldItem: TreasuryBondSpreadBean,
        newItem: TreasuryBondSpreadBean,
    ): List<Any> {
        val payloads = mutableListOf<Any>()

        // Tab config changed.
        if (oldItem.treasuryBondTabConfig != newItem.treasuryBondTabConfig) {
            payloads.add(TabConfigChanged)
        } else {
            // Tab list changed.
            when (val changes = RowDiffer.computeDiff(oldItem.treasuryBondTabList, newItem.treasuryBondTabList)) {
                is TablePatchPayload.UpdatePatch -> {
                    payloads.add(TabListChange(changes.update))
                }

                // FullReloadPatch is also reported as TabConfigChanged; null adds no tab payload.
                TablePatchPayload.FullReloadPatch -> {
                    payloads.add(TabConfigChanged)
                }

                null -> {
                    // No-op.
                }
            }
        }

        // Line chart changed (reference equality).
        if (oldItem.lineChartBean !== newItem.lineChartBean) {
            payloads.add(LineChartChanged)
        }

        // Empty when nothing differs.
        return payloads
    }
}
