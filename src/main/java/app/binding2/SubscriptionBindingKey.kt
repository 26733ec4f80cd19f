/*
 * Value key of owner key, binding id, spec code and unique id; data class equality compares all
 * four.
 */
package app.binding2

internal data class SubscriptionBindingKey(
    val ownerKey: String,
    val bindingId: String,
    val specCode: String,
    val uniqueId: String
)
