/*
 * Screen state with defaults: the body starts loading, refresh is idle, focus is hidden, a preset
 * category key is selected and locateRequest starts at zero.
 */
package app.ncd2

import app.ncd.NcdDueDate
import app.paging.RefreshState
import com.melretra.qeubee.ui.page.state.PageState2

data class NcdUiState(
    val categories: List<NcdCategoryUiItem> = emptyList(),
    val body: PageState2 = PageState2.LoadingState,
    val dueDate: NcdDueDate? = null,
    val refreshState: RefreshState = RefreshState.IDLE,
    val showingFocus: Boolean = false,
    val selectedCategoryKey: String = "国有/股份制",
    val locateRequest: Long = 0L,
    val defaultFocusGroup: NcdFocusGroupUiItem? = null,
)
