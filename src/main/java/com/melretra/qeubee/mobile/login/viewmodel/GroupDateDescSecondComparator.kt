/*
 * Same reversed date-string order, used to re-sort groups after a later page is merged into the
 * list.
 */
package com.melretra.qeubee.mobile.login.viewmodel

import com.melretra.qeubee.mobile.info.model.InfoRecommendGroupList

/**
 * 分页加载时的日期降序比较器
 * 用于合并历史数据和新数据时的排序
 */
internal class GroupDateDescSecondComparator : Comparator<InfoRecommendGroupList> {
    override fun compare(o1: InfoRecommendGroupList, o2: InfoRecommendGroupList): Int =
        compareValues(o2.date, o1.date)
}
