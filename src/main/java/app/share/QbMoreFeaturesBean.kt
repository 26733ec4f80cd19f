/*
 * Holds one feature row's label, icon resource, action type and favorite state.
 */
package app.share

data class QbMoreFeaturesBean(
    val title: String,
    val icon: Int,
    val type: MoreFeatureType,
    var isCollected: Boolean = false
)
