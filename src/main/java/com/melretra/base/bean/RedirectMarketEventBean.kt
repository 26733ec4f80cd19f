package com.melretra.base.bean

// 跳转到第一层市场tab
data class RedirectMarketEventBean(val title: String = "", val subTabPos: Int = -1)
