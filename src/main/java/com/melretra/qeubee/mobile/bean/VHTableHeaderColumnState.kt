package com.melretra.qeubee.mobile.bean

/**
 * 表头栏的状态
 *
 * @property column 列
 * @property sortOrder 排序
 */
data class VHTableHeaderColumnState(
    val column: VHTableColumn,
    val sortOrder: VHSortOrder = VHSortOrder.NONE,
)
