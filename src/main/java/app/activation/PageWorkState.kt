/*
 * Two flags, navigation selection and visible-work permission; both default to false.
 */
package app.activation

data class PageWorkState(
    val navigationSelected: Boolean = false,
    val visibleWorkAllowed: Boolean = false
)
