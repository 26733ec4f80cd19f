package com.melretra.base.bean

/**
 *
 * 债券详情页 判断是否冻结列表，判断是否是用户手动滚动
 * isFreeze true 滚动时冻结数据更新或者获取最高价与最低价
 * isFreeze false 滚动时根据配置重新获取数据
 * @property isFreeze Boolean
 */
data class BondDetailFreezeUserInputBean(
    val isFreeze: Boolean = false,
    val posDiff:Int=0
)
