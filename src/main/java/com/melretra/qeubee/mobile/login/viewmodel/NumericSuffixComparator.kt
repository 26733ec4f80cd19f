/*
 * Orders names by the integer built from all their digits, so "a1b2" reads as 12; no digits or an
 * Int overflow gives Int.MAX_VALUE, which sorts last.
 */
package com.melretra.qeubee.mobile.login.viewmodel

/**
 * 名称数字比较器
 * 名称中不含数字时取 Int.MAX_VALUE（排在末尾）
 *
 * 比较规则：提取名称中的全部数字拼成整数进行比较
 * 例如："数据库_1", "数据库_2" 会按数字排序
 */
internal class NumericSuffixComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val num1 = o1
            .filter { it.isDigit() }
            .toIntOrNull() ?: Int.MAX_VALUE
        val num2 = o2
            .filter { it.isDigit() }
            .toIntOrNull() ?: Int.MAX_VALUE
        return num1.compareTo(num2)
    }
}
