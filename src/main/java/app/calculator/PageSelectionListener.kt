/*
 * Implemented by calculator pages; each selection change arrives with a PageActivationSignal.
 */
package app.calculator

import app.activation.PageActivationSignal

/**
 * 计算器子页：宿主切换标签时告知本页是否被选中。
 */
interface PageSelectionListener {
    fun onSelectionChanged(selected: Boolean, signal: PageActivationSignal)
}
