/*
 * Trims input the same way, so an all-whitespace string becomes empty.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

internal object TrimInputFunction : (String) -> String {
    override fun invoke(input: String): String = input.trim()
}
