/*
 * Items are matched by BondIdentity across the three snapshots. The authoritative order and all
 * its other fields are kept. Only lastDeal and bondBboDTO can come from current, each behind its
 * own flag.
 */
package app.bond.option

import com.melretra.qeubee.mobile.option.bean.BondItemResp

/** 三方快照合并：以 authoritative 为准，请求开始后有变化的成交与报价取 current 中的值 */
internal fun mergeSnapshots(
    authoritative: BondGroupSnapshot,
    current: BondGroupSnapshot,
    requestStart: BondGroupSnapshot,
    mergeLastDeal: Boolean,
    mergeBbo: Boolean
): BondGroupSnapshot {
    val baseByIdentity = requestStart.items.mapNotNull { item -> BondIdentity.fromBondItem(item)?.let { it to item } }.toMap()
    val latestByIdentity = current.items.mapNotNull { item -> BondIdentity.fromBondItem(item)?.let { it to item } }.toMap()
    val merged = authoritative.items.map { item ->
        val identity = BondIdentity.fromBondItem(item) ?: return@map item
        // An item missing from the request-start or the current snapshot, or having no identity,
        // is returned exactly as authoritative has it.
        val baseItem = baseByIdentity[identity] ?: return@map item
        val updatedItem = latestByIdentity[identity] ?: return@map item
        item.copy(
            lastDeal = if (mergeLastDeal && updatedItem.lastDeal != baseItem.lastDeal) {
                updatedItem.lastDeal
            } else {
                item.lastDeal
            },
            bondBboDTO = if (mergeBbo && updatedItem.bondBboDTO != baseItem.bondBboDTO) {
                updatedItem.bondBboDTO
            } else {
                item.bondBboDTO
            }
        )
    }
    return authoritative.copy(items = merged)
}
