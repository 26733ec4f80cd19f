package app.bond.option

import com.melretra.qeubee.mobile.option.bean.BondItemResp

/**
 * 债券分组数据快照（UI 层），作为 BondGroupPageState 的内容。
 */
data class BondGroupSnapshot(
    val items: List<BondItemResp>,
    val hasBrokerBestPermission: Boolean
)
