/*
 * Builds the header sort states for the detail statistics table and the field and order strings a
 * request needs. The default is totDealNbr descending, and clicks cycle one column at a time.
 */
package app.home.matrix

import app.mimevo.MimeVoCellFormatter
import com.melretra.qeubee.mobile.bean.VHSortOrder
import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState

internal object MatrixDetailSortHelper {
  /**
   * 默认排序列为 totDealNbr 降序，其余列不排序。
   */
  fun applyDefaultSort(headerStates: List<VHTableHeaderColumnState>): List<VHTableHeaderColumnState> {
    val updatedStates = ArrayList<VHTableHeaderColumnState>(headerStates.size)
    for (headerState in headerStates) {
      // Columns are matched by the field name the formatter derives from their id, not by the id
      // itself.
      val nextOrder = if (MimeVoCellFormatter.columnFieldName(headerState.column.id) == "totDealNbr") {
        VHSortOrder.DESC
      } else {
        VHSortOrder.NONE
      }
      updatedStates.add(headerState.copy(sortOrder = nextOrder))
    }
    return updatedStates
  }

  /**
   * The clicked column cycles NONE to DESC to ASC to NONE, and every other header is reset to
   * NONE.
   */
  fun toggleSortOrder(
    headerStates: List<VHTableHeaderColumnState>,
    columnId: String,
  ): HomeMatrixDetailStatisticsSortResult {
    var nextSortField = "totDealNbr"
    var nextSortOrder = "desc"
    var orderChanged = false
    val requestField = MimeVoCellFormatter.columnFieldName(columnId)
    // A column with no field name leaves the headers untouched and returns the totDealNbr
    // descending defaults.
    if (requestField.isBlank()) {
      return HomeMatrixDetailStatisticsSortResult(headerStates = headerStates)
    }
    val updatedStates = ArrayList<VHTableHeaderColumnState>(headerStates.size)
    for (headerState in headerStates) {
      if (headerState.column.id == columnId) {
        val nextOrder = when (headerState.sortOrder) {
          VHSortOrder.NONE -> VHSortOrder.DESC
          VHSortOrder.DESC -> VHSortOrder.ASC
          VHSortOrder.ASC -> VHSortOrder.NONE
        }
        if (nextOrder != VHSortOrder.NONE) {
          nextSortField = requestField
          nextSortOrder = when (nextOrder) {
            VHSortOrder.ASC -> "asc"
            else -> "desc"
          }
          orderChanged = true
        }
        updatedStates.add(headerState.copy(sortOrder = nextOrder))
      } else {
        updatedStates.add(headerState.copy(sortOrder = VHSortOrder.NONE))
      }
    }
    // If the clicked column returns to NONE or no header has that id, the request falls back to
    // totDealNbr descending while every header shows NONE. For example, clicking a column that was
    // ASC sets it to NONE and yields totDealNbr desc.
    if (!orderChanged) {
      nextSortField = "totDealNbr"
      nextSortOrder = "desc"
    }
    return HomeMatrixDetailStatisticsSortResult(
      headerStates = updatedStates,
      sortField = nextSortField,
      sortOrder = nextSortOrder,
    )
  }
}
