/*
 * Merges per-section page states into one page state and builds the work state for a bill page.
 * Merging takes the selected-merge path unless a loadable section exists and no section is
 * selected.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

import app.activation.PageWorkState
import failure.LoadFailureReason
import com.melretra.qeubee.ui.page.state.PageState

/** Combines the states of several sections into the state shown for the whole page. */
fun mergeSections(vararg sections: PageState): PageState {
    // A selected section takes priority over the loadable shortcut below.
    if (sections.any { it.selected == true }) {
        return mergeSelectedSections(sections.toList())
    }
    // Loadable means idle, or loaded with no value. For example, [Idle, Idle] gives Idle and
    // [Idle, LoadedState(null)] gives LoadedState(null).
    if (sections.any(::isCapitalSectionLoadable)) {
        return if (sections.all { it === PageState.IdleState }) {
            PageState.IdleState
        } else {
            PageState.LoadedState(null)
        }
    }
    return mergeSelectedSections(sections.toList())
}

private fun mergeSelectedSections(states: List<PageState?>): PageState {
    // The result is true if any state is selected and false if none is but one is explicitly
    // false. It is null when every state leaves it null; for example, [null, false] gives false.
    val selected = states.any { it?.selected == true }.takeIf {
        it || states.any { state -> state?.selected == false }
    }
    val errorStates = states.filterIsInstance<PageState.ErrorState>()
    // PERMISSION_DENIED is kept only when every error state reports it. Any other reason, or no
    // error state at all, gives LOAD_FAILED.
    val failureReason = if (
        errorStates.isNotEmpty() &&
        errorStates.all { it.reason == LoadFailureReason.PERMISSION_DENIED }
    ) {
        LoadFailureReason.PERMISSION_DENIED
    } else {
        LoadFailureReason.LOAD_FAILED
    }
    val error = errorStates.firstNotNullOfOrNull { it.error }
    // Without any selection information, the result is an error whatever the section states are.
    if (selected == null) {
        return PageState.ErrorState(
            selected = null,
            error = error,
            reason = failureReason,
        )
    }
    // Idle or loaded sections win over errors, and errors win over refreshing. For example,
    // [ErrorState, LoadedState] gives LoadedState.
    if (states.any { it === PageState.IdleState || it is PageState.LoadedState }) {
        return PageState.LoadedState(selected)
    }
    return if (states.any { it is PageState.ErrorState }) {
        PageState.ErrorState(selected = selected, error = error, reason = failureReason)
    } else {
        PageState.RefreshingState(value = selected)
    }
}

private fun isCapitalSectionLoadable(sectionState: PageState?): Boolean =
    sectionState === PageState.IdleState ||
            (sectionState is PageState.LoadedState && sectionState.value == null)

fun billWorkState(
    index: Int,
    workState: PageWorkState,
    selected: Boolean,
    showsInventory: Boolean,
    gesturing: Boolean,
): BillViewModel.BillWorkState {
    // Work is accepted only for index 0 when the page allows visible work, is selected and shows
    // inventory; gesturing is passed through unchanged.
    return BillViewModel.BillWorkState(
        page = workState,
        index = index,
        gesturing = gesturing,
        accepted = workState.allowsVisibleWork &&
            index == 0 &&
            selected &&
            showsInventory,
    )
}
