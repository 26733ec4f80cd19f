package overseas.bond.profile

import androidx.annotation.StringRes

/**
 * Important Terms 單一欄位（左或右）：label + 狀態。
 *
 * 作為 [BondProfileItem.TermRow] 的子節點（左 / 右各一個 [TermCell]），
 * 共同構成 Important Terms 四欄表格的一列。
 */
data class TermCell(
    @StringRes val labelRes: Int,
    val status: TermStatus
)
