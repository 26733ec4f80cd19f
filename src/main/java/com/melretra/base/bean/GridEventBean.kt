package com.melretra.base.bean

/**
 *表格对应的数据
 * @property code String? 编码
 * @property name String? 编码对应的name
 * @property jumpUrl String? 如果为债券跳转详情页时的URL
 * @property params String? native 页面的参数
 */
data class GridEventBean(val code: String?, val name: String? = "", val jumpUrl: String? = "", val params: String? = null)
