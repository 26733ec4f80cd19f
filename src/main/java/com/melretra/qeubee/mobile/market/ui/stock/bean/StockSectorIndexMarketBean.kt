package com.melretra.qeubee.mobile.market.ui.stock.bean

// 板块指数行情，与主要指数同一结构
typealias StockSectorIndexMarketBean = MainIndexBean
