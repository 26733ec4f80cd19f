/*
 * One callback; extMap is nullable, so handlers must cope with no map.
 */
package app.push2

/**
 * 系统通知（厂商通道弹窗）被点击打开
 */
interface PushOpenedListener {
    fun onSysNoticeOpened(title: String, summary: String, extMap: Map<String, String>?)
}
