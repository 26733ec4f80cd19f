/*
 * Identifies a group by a required key and name, plus an optional numeric id.
 */
package app.ncd

data class NcdFocusGroup(
    val key: String,
    val name: String,
    val intId: Long?
)
