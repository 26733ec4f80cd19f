/*
 * A predicate that is true for any string of at least one character, so whitespace-only text
 * passes.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

internal object NotEmptyFunction : (String) -> Boolean {
    override fun invoke(text: String): Boolean = text.isNotEmpty()
}
