/*
 * One cell of the price matrix: a latest-deal type with its yield rate and basis points.
 */
package com.melretra.qeubee.mobile.login.bean

/**
 * rate and bp may be null, but they default to empty strings.
 */
data class UnLoginHomeMatrixTypeLastDeal(
        val type:String="",                       //最新成交类型
        val rate:String?="",                      //成交收益率
        val bp:String?=""                         //基点
){

}
