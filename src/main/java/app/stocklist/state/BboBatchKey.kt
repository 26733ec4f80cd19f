package app.stocklist.state

import app.bond.option.BondIdentity

/** BBO 订阅批次键：按 groupKey 与 epoch 匹配选中目标。 */
internal data class BboBatchKey(val groupKey: String, val epoch: Long, val identity: BondIdentity) {
    /**
     * identity is ignored, so any key with equal groupKey and epoch matches.
     */
    fun matches(target: SelectionTarget) = groupKey == target.groupKey && epoch == target.epoch
}
