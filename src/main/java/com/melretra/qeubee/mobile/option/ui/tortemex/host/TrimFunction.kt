/*
 * A function object that removes leading and trailing whitespace using Kotlin's trim.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

internal object TrimFunction : (String) -> String {
    override fun invoke(text: String): String = text.trim()
}
