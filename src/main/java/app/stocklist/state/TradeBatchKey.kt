package app.stocklist.state

/** 行情订阅批次键：按 groupKey 与 epoch 匹配选中目标。 */
internal data class TradeBatchKey(val groupKey: String, val epoch: Long, val tradeIdentity: String) {
    /**
     * tradeIdentity is not compared, so any key with equal groupKey and epoch matches.
     */
    fun matches(target: SelectionTarget) = groupKey == target.groupKey && epoch == target.epoch
}
