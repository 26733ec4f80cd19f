/*
 * Defines every row kind the issuance list can show. Each row carries the section it belongs to
 * and a key that identifies it across list updates. Keys begin with a kind prefix, so rows of
 * different kinds never share one. Kinds tied to a section include that section's key.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

sealed interface IssuanceItem {
    val key: String
    val section: IssuanceSection

    data class SectionHeader(
        override val section: IssuanceSection
    ) : IssuanceItem {
        override val key: String = "header:${section.key}"
    }

    data class Field(
        override val section: IssuanceSection,
        val labelRes: Int,
        val value: String,
        val isLast: Boolean
    ) : IssuanceItem {
        /**
         * Unique only while a section uses each label resource once.
         */
        override val key: String = "field:${section.key}:$labelRes"
    }

    data class Document(
        val stableKey: String,
        val name: String,
        val filePath: String?,
        val fileId: String?,
        val isLast: Boolean,
        override val section: IssuanceSection = IssuanceSection.SectionType.DOCUMENTS
    ) : IssuanceItem {
        override val key: String = "document:$stableKey"
    }

    data class InstitutionRole(
        override val section: IssuanceSection.InstitutionSection,
        val stableKey: String,
        val roleType: String,
        val institutionNames: String,
        val isLast: Boolean
    ) : IssuanceItem {
        /**
         * Because the section key is included, the same stable key can repeat under different
         * categories.
         */
        override val key: String = "institution:${section.key}:$stableKey"
    }

    data class Calendar(
        val cells: List<CalendarCell>,
        override val section: IssuanceSection = IssuanceSection.SectionType.CALENDAR
    ) : IssuanceItem {
        /**
         * Fixed keys are enough because the builder adds exactly one calendar row and one
         * structure row.
         */
        override val key: String = "calendar"
    }

    object StructureItem : IssuanceItem {
        override val section: IssuanceSection = IssuanceSection.SectionType.STRUCTURE
        override val key: String = "structure"
    }
}
