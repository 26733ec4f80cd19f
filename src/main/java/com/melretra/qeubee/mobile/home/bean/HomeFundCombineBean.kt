/*
 * Holds tab labels plus CNEX data, divergence points and two DrBean lists; only tabList must be
 * supplied, and the others default to empty lists.
 */
package com.melretra.qeubee.mobile.home.bean

import com.melretra.qeubee.websocket.consumer.data.resp.CnexBean

data class HomeFundCombineBean(
    val tabList: List<String>,
    val cnexData: List<CnexBean> = emptyList(),
    val cenxDivergence: List<HomeCNEXDivergencePoint> = emptyList(),
    val fundFirst: List<DrBean> = emptyList(),
    val fundSecond: List<DrBean> = emptyList(),
)
