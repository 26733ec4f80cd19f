/*
 * Tags a landscape BBO batch with its session target and bond identity.
 */
package app.stocklist.state

import app.bond.option.BondIdentity
import app.bond.option.BondLandscapeSessionTarget

/** 横屏 BBO 订阅批次键：与当前 target 相等时匹配。 */
internal data class LandscapeBboBatchKey(val target: BondLandscapeSessionTarget, val identity: BondIdentity) {
    fun matchesTarget(current: BondLandscapeSessionTarget) = target == current
}
