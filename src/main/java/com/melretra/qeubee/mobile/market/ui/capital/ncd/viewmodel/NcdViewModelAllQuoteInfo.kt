package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

import com.melretra.qeubee.mobile.market.ui.capital.bean.NMItemBean
import rc.DateFormatter

/**
 * 拉取指定收藏行的全量报价信息。
 */
internal suspend fun NcdViewModel.fetchAllQuoteInfoForBean(bean: NMItemBean) =
    // 首个参数取默认值；浮点标志缺失时按 false 处理。
    repository.fetchAllQuoteInfo(
        isFloat = bean.isFloat ?: false,
        issuerCode = bean.issuerCode.orEmpty(),
        term = bean.term.orEmpty(),
        issuerDate = bean.issuerDate.orEmpty(),
        date = DateFormatter.formatCurrentDate("yyyy-MM-dd")
    )
