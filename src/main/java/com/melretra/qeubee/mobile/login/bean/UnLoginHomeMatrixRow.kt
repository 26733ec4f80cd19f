package com.melretra.qeubee.mobile.login.bean

/**
 * 登录首页-价格Matrix
 */
data class UnLoginHomeMatrixRow(val categoryName: String,val cells:List<UnLoginHomeMatrixTypeLastDeal>)
