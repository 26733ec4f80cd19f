package overseas.bond.profile

import androidx.annotation.StringRes

/**
 * Overseas Bond（國際債券）個券頁 RecyclerView 的扁平資料項類型。
 *
 * 個券頁內容由多個 section 組成（基本信息、估價、規格、識別碼、重要條款），每列 field（label + value）
 * 各自是一個 item。
 *
 * 每個 [BondProfileItem] 都帶 [key] 作為穩定識別碼，供 stable id 與 DiffUtil 比對使用。
 *
 * @see BondProfileDiffCallback
 */
sealed interface BondProfileItem {
    /** 此 item 所屬的 [BondProfileSection]。 */
    val section: BondProfileSection

    /**
     * 此 item 的穩定識別碼，由 [BondProfileDiffCallback] 在 `areItemsTheSame` 中比對。
     */
    val key: String

    /** Section header（例如「基本信息」「估價」「規格」…）。 */
    data class SectionHeader(
        override val section: BondProfileSection
    ) : BondProfileItem {
        /**
         * There is one header per section, so the section name alone makes this key unique.
         */
        override val key: String = "header:${section.name}"
    }

    /** 單列欄位顯示項（label + value）。 */
    data class Field(
        override val section: BondProfileSection,
        @StringRes val labelRes: Int,
        val value: String,
        /** 是否為 section 最後一列——true 時隱藏底部分隔線，並套上收尾背景。 */
        val isLast: Boolean
    ) : BondProfileItem {
        /**
         * The section name is part of the key because the same label (ISIN, coupon, issuer ticker)
         * appears in several sections. Two fields with the same label in one section would share a
         * key.
         */
        override val key: String = "field:${section.name}:$labelRes"
    }

    /** Important Terms 表格第一列標題。 */
    data class TermsHeader(
        override val section: BondProfileSection = BondProfileSection.TERMS
    ) : BondProfileItem {
        /**
         * This fixed key assumes the list holds only one TermsHeader.
         */
        override val key: String = "terms:header"
    }

    /** Important Terms 表格資料列；左右兩欄各自有 label 與是/否/文字狀態。 */
    data class TermRow(
        val left: TermCell,
        val right: TermCell,
        /** 是否為表格最後一列——true 時移除底部 divider 並套上收尾背景。 */
        val isLast: Boolean,
        override val section: BondProfileSection = BondProfileSection.TERMS
    ) : BondProfileItem {
        /**
         * The key is built from both labels, so each pair of labels must be unique across the
         * rows.
         */
        override val key: String = "terms:row:${left.labelRes}:${right.labelRes}"
    }
}
