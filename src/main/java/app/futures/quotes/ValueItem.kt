package app.futures.quotes

import androidx.compose.ui.graphics.Color

/**
 * Value item sealed class representing different types of quote detail values.
 */
sealed class ValueItem {
    /**
     * NoValue carries no data and is a single instance, so equality is identity.
     */
    object NoValue : ValueItem()

    data class SingleValue(
        val key: String,
        val value: String,
    ) : ValueItem()

    data class TwoValue(
        val key: String,
        val value: String,
        val value2: String,
        val color: Color,
    ) : ValueItem()
}
