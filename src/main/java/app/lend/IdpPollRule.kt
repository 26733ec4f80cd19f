package app.lend

import com.melretra.qeubee.ui.page.state.PageState

/**
 * Whether the deposit page may poll its query date: only for a signed-in user, once a query date is
 * known and the list has been asked for.
 */
fun canShowLoading(isVisitor: Boolean, queryDate: String?, state: PageState<*>): Boolean =
    !isVisitor && !queryDate.isNullOrEmpty() && state !is PageState.IdleState
