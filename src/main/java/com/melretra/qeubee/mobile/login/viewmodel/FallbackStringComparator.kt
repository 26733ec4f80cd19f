/*
 * Orders strings by the wrapped comparator and, only on a tie, by natural order, where null sorts
 * before any string.
 */
package com.melretra.qeubee.mobile.login.viewmodel

/**
 * 默认字符串比较器，用于 fallback 逻辑
 */
internal class FallbackStringComparator(
    private val comparator: Comparator<String>
) : Comparator<String> {
    override fun compare(o1: String?, o2: String?): Int {
        val baseOrder = comparator.compare(o1, o2)
        if (baseOrder != 0) {
            return baseOrder
        }
        return compareValues(o1, o2)
    }
}
