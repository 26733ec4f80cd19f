/*
 * Sorts targets by their type's index in order; a type absent from the list gets -1 and so sorts
 * before every listed type.
 */
package com.melretra.qeubee.mobile.login.viewmodel

import com.melretra.qeubee.mobile.login.bean.UnLoginHomeTargetModel

/**
 * 按类型顺序比较比较器
 * 根据指定的类型顺序列表进行排序
 */
internal class TypeOrderComparator(
    private val order: List<String>
) : Comparator<UnLoginHomeTargetModel> {
    override fun compare(a: UnLoginHomeTargetModel, b: UnLoginHomeTargetModel): Int {
        return compareValues(order.indexOf(a.type), order.indexOf(b.type))
    }
}
