/*
 * True only when enabled and actualTitle equals capitalTitle exactly; a null title never matches.
 */
package app.market2

fun matches(enabled: Boolean, actualTitle: String?, capitalTitle: String): Boolean {
    return enabled && actualTitle == capitalTitle
}
