/*
 * Models the two row kinds. Each kind exposes a key with a "header:" or "field:" prefix, so a
 * header key can never equal a field key.
 */
package app.sections

import androidx.annotation.StringRes

internal sealed interface SectionItem {

    val key: String

    data class SectionHeader(
        val section: SectionKind,
    ) : SectionItem {

        override val key: String = "header:${section.name}"
    }

    data class Field(
        val section: SectionKind,
        @param:StringRes val labelRes: Int,
        val value: String,
        val isLast: Boolean,
    ) : SectionItem {

        override val key: String = "field:${section.name}:$labelRes"
    }
}
