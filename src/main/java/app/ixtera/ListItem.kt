/*
 * Defines the row kinds of the issuer detail list, each exposing a key that the adapter hashes
 * into a stable ID and the diff callback uses to match rows.
 */
package app.ixtera

/** One renderable row in the issuer detail screen. */
internal sealed interface ListItem {
    val key: String

    data class SectionHeader(
        val section: IssuerSection,
    ) : ListItem {
        override val key: String = "header:${section.name}"
    }

    data class Field(
        val section: IssuerSection,
        val labelRes: Int,
        val value: String,
        val isLast: Boolean,
    ) : ListItem {
        /**
         * Two fields that share a section and a label resource would get the same key.
         */
        override val key: String = "field:${section.name}:$labelRes"
    }

    data class Paragraph(
        val section: IssuerSection,
        val value: String,
    ) : ListItem {
        override val key: String = "paragraph:${section.name}"
    }

    data class Tags(
        val issuerIndustry: String?,
        val industryLevelOne: String?,
        val industryLevelTwo: String?,
        val issuerType: String?,
    ) : ListItem {
        /**
         * The key is constant, so every Tags row matches every other Tags row by identity.
         */
        override val key: String = "tags:INDUSTRY"
    }
}
