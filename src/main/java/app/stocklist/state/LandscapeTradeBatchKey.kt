package app.stocklist.state

import app.bond.option.SessionTarget

internal data class LandscapeTradeBatchKey(val target: SessionTarget, val identity: String) {
    /**
     * Matches only on SessionTarget equality, and identity is not compared.
     */
    fun matchesTarget(current: SessionTarget) = target == current
}
