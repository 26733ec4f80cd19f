/*
 * A child tab counts as selected only when its parent is navigation-selected too.
 */
package app.navigation

import app.activation.PageWorkState
import app.option.ui.OptionTab

fun isChildTabSelected(
    parentState: PageWorkState,
    childTab: OptionTab,
    selectedTab: OptionTab,
): Boolean {
    return parentState.navigationSelected &&
        childTab == selectedTab
}
