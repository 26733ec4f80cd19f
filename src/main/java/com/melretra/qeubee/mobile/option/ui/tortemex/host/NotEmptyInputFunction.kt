/*
 * The same check for input text: only the empty string fails, and spaces alone pass.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

internal object NotEmptyInputFunction : (String) -> Boolean {
    override fun invoke(input: String): Boolean = input.isNotEmpty()
}
