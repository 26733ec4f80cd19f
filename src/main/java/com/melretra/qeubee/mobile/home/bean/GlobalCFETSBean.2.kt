package com.melretra.qeubee.mobile.home.bean

import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRBean
import dateformat.DateFormatter
import app.resources.StringIds
import so.m0
import so.t0
import trading.timeline.BondTypes
import utils.getStringFromApp

data class GlobalCFETSBean(
    val title:String,
    val cTime:String,
    val iTime:String,
    val dTime:String,
    val items:List<ARRBean>
)

/**
 * 获取最新的那个时间
 */
fun getLatestTime(list:List<ARRBean>):String{
  /**
   * maxOrNull compares the raw strings, so the result is the latest only while all times share one
   * format.
   */
  return DateFormatter.formatTime(list.map { it.marketDataTime }.filterNotNull().filterNot { it.isBlank() }.maxOrNull())
}

/**
 * A null source counts as empty, so its rate field stays null in every row.
 */
fun mergeThreeDataSources(cData:List<ARRBean>?, iData:List<ARRBean>?, dData:List<ARRBean>?): GlobalCFETSBean {
  val c1 = cData?.t0()?: emptyList()
  val i1 = iData?.t0()?: emptyList()
  val d1 = dData?.t0()?: emptyList()

  // associateBy keeps the last bean per term, so a term repeated within one source keeps only its
  // later rate.
  val cMap = c1.associateBy { it.securityTerm }
  val iMap = i1.associateBy { it.securityTerm }
  val dMap = d1.associateBy { it.securityTerm }

  //3个数据源有可能期限不完全一样，取并集
  val mergeItems = (cMap.keys + iMap.keys + dMap.keys).m0().mapNotNull {
    (cMap[it] ?: iMap[it] ?: dMap[it])?.copy(
      rateCfets = cMap[it]?.rate,
      rateInter = iMap[it]?.rate,
      rateExchange = dMap[it]?.rate
    )
  }.toMutableList()

  //补上缺失的期限
  for (index in 0 until BondTypes.terms().size) {
    val term = BondTypes.terms()[index]
    // Terms absent from every source are appended after the merged rows, as beans holding only the
    // term.
    if (mergeItems.none { it.securityTerm == term }) {
      mergeItems.add(ARRBean(
        securityTerm = term
      ))
    }
  }
  return GlobalCFETSBean(
        title = getStringFromApp(StringIds.cfetsTitle),
        cTime = getLatestTime(c1),
        iTime = getLatestTime(i1),
        dTime = getLatestTime(d1),
        items = mergeItems
  )
}
