package com.melretra.qeubee.mobile.market.ui.stock.melsaRex.bean

import com.melretra.qeubee.mobile.market.ui.stock.bean.StockBySectorBean

// 行业个股行情，与板块个股同一结构
typealias StockByIndustryBean = StockBySectorBean
