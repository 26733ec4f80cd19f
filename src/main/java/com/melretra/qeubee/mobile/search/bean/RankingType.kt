/*
 * Fixed set of ranking categories, each pairing a display title with a data-key string; values()
 * returns all six in declaration order.
 */
package com.melretra.qeubee.mobile.search.bean

enum class RankingType(val title: String, val dataKey: String) {
    NEWS_TOP("阅读排行", "newsTopList"),
    RATE_HOT("热门利率债", "rateHotList"),
    LLB_HOT("热门地方债券", "llbHotList"),
    CHANYE_HOT("热门产业债", "chanyeHotList"),
    CHENGTOU_HOT("热门城投债", "chengtouHotList"),
    JINRONG_HOT("热门金融债", "jinrongHotList");
}
