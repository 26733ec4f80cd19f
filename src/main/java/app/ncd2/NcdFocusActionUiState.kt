/*
 * Focus action state: membership is unknown while null, and busy starts false.
 */
package app.ncd2

data class NcdFocusActionUiState(
    val isMember: Boolean? = null,
    val busy: Boolean = false
)
