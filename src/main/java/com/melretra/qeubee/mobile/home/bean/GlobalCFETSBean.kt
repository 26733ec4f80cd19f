/*
 * Builds one CFETS section by merging three ARRBean lists into one row per securityTerm, with one
 * rate column per source. Terms listed in BondTypes that no source returned are added as empty
 * rows, and each source gets its own latest time.
 */
package com.melretra.qeubee.mobile.home.bean

import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRBean
import rc.DateFormatter
import app.keyboard.ResourceUtils
import app.resources.StringIds
import trading.timeline.BondTypes

data class GlobalCFETSBean(
    val title: String = "",
    val cTime: String = "",
    val iTime: String = "",
    val dTime: String = "",
    val dataList: List<ARRBean> = listOf()
)

/**
 * 获取最新的那个时间
 */
fun getLatestTime(list:List<ARRBean>):String{
  /**
   * Null and blank times are dropped and the greatest string is kept; with no times left, an empty
   * string goes to formatTime.
   */
  return DateFormatter.formatTime(list.map { it.marketDataTime }.filterNotNull().filterNot { it.isBlank() }.maxOrNull() ?: "")
}

fun mergeThreeDataSources(cData:List<ARRBean>?, iData:List<ARRBean>?, dData:List<ARRBean>?): GlobalCFETSBean {
  val c1 = cData?.filterNotNull()?: emptyList()
  val i1 = iData?.filterNotNull()?: emptyList()
  val d1 = dData?.filterNotNull()?: emptyList()

  // If a source repeats a term, its last entry wins.
  val cMap = c1.associateBy { it.securityTerm }
  val iMap = i1.associateBy { it.securityTerm }
  val dMap = d1.associateBy { it.securityTerm }

  //3个数据源有可能期限不完全一样，取并集
  val mergeItems = (cMap.keys + iMap.keys + dMap.keys).toList().mapNotNull {
    (cMap[it] ?: iMap[it] ?: dMap[it])?.copy(
      crate = cMap[it]?.rate,
      irate = iMap[it]?.rate,
      drate = dMap[it]?.rate
    )
  }.toMutableList()

  //补上缺失的期限
  for (index in 0 until BondTypes.terms().size) {
    val term = BondTypes.terms()[index]
    // Terms are appended after the merged rows and not re-sorted; for example, a 1Y-only source
    // puts 1Y first and the rest after it.
    if (mergeItems.none { it.securityTerm == term }) {
      mergeItems.add(ARRBean(
        securityTerm = term
      ))
    }
  }
  // Each time comes only from its own source, so the three can differ.
  return GlobalCFETSBean(
        title = ResourceUtils.getStringFromApp(StringIds.cfetsTitle),
        cTime = getLatestTime(c1),
        iTime = getLatestTime(i1),
        dTime = getLatestTime(d1),
        dataList = mergeItems
  )
}
