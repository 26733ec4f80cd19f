/*
 * Immutable pair of unique-id sets, one to add and one to cancel, compared by value.
 */
package app.binding2

internal data class BindingMutation(
    val toAdd: Set<String>,
    val toCancel: Set<String>
)
