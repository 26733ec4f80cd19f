/*
 * Holds one bond entry; toString prints every field under the label TorteMexListManageUiItem
 * rather than the class name.
 */
package overseas.bond

data class TorteMexListItem(
    val isin: String,
    val shortName: String,
    val residualMaturity: String,
    val memberId: Long?,
    val memberName: String,
    val category: String
) {
    override fun toString(): String =
        "TorteMexListManageUiItem(isin=$isin, shortName=$shortName, residualMaturity=$residualMaturity, memberId=$memberId, memberName=$memberName, category=$category)"
}
