package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

/**
 * 国债列表有关的数据
 *
 * @property bondWrappers List<BondWrapper>? 债券列表
 */
@Serializable
data class IssuanceGovListBean(
        val bondWrappers: List<BondWrapper>? = null
)
