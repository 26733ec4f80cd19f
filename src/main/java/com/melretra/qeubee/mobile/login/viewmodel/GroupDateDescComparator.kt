/*
 * Compares groups by date string with the arguments swapped, so yyyy/MM/dd keys sort newest day
 * first.
 */
package com.melretra.qeubee.mobile.login.viewmodel

import com.melretra.qeubee.mobile.info.model.InfoRecommendGroupList

/**
 * 日期降序比较器
 * 按日期字符串降序排列（最新的日期在前）
 */
internal class GroupDateDescComparator : Comparator<InfoRecommendGroupList> {
    override fun compare(o1: InfoRecommendGroupList, o2: InfoRecommendGroupList): Int =
        compareValues(o2.date, o1.date)
}
