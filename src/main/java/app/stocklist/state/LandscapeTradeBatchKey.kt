/*
 * Landscape trade batch key; matchesTarget compares only the session target, never identity.
 */
package app.stocklist.state

import app.bond.option.BondLandscapeSessionTarget

internal data class LandscapeTradeBatchKey(val target: BondLandscapeSessionTarget, val identity: String) {
    fun matchesTarget(current: BondLandscapeSessionTarget) = target == current
}
