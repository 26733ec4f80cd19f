/*
 * Connects the detail screen's favorite button to the favorite view model and the group-management
 * dialog. registerListeners hooks up two things: dialog results posted under the detail result key
 * go to consumeDialogResult, and taps go to the click handler. render repaints the label, icon and
 * enabled state from each UI state. A tap on an item with no groups adds it to the default group
 * and offers the dialog from a snackbar; otherwise the dialog opens directly.
 */
package app.tortemex.favorite

import app.bond.group.BondGroupManageResult
import app.bond.group.TorteMexGroupManageDialog
import app.live.util.MarketGroupDialogs
import app.resources.ResourceIdsMain
import app.resources.StringIds
import app.util.CommonUtils
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.ActivityTorteMexDetailBinding
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailFavoriteViewModel
import overseas.bond.group.BondGroupManageTarget

internal class TorteMexFavoriteController(
    private val activity: TorteMexDetailActivity,
    private val binding: ActivityTorteMexDetailBinding,
    private val viewModel: TorteMexDetailFavoriteViewModel,
) {

    private companion object

    fun registerListeners() {
        // Results arrive only while the activity is at least started, and the key must equal the
        // one passed to newMembershipInstance below.
        activity.supportFragmentManager.setFragmentResultListener(
            "overseas_bond_group_manage.result.detail",
            activity
        ) { _, result ->
            viewModel.consumeDialogResult(
                BondGroupManageResult.fromBundle(result)
            )
        }
        binding.bottomActions.llFavorite.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            if (CommonUtils.showInstitutionOnlyToast()) return@setOnClickListener
            val state = viewModel.favoriteUiState.value
            // Same condition render uses to disable the button; ignores taps while loading, while
            // mutating, or before the first load finishes.
            if (state.isBusy || !state.hasLoaded) return@setOnClickListener

            if (state.hasMembershipGroups()) {
                showGroupManageDialog()
            } else {
                viewModel.addToDefaultGroup { groupName ->
                    MarketGroupDialogs.showAddedSnackbar(binding.root, groupName, this::showGroupManageDialog)
                }
            }
        }
    }

    fun render(state: TorteMexDetailFavoriteUiState) {
        val isFavorite = state.hasMembershipGroups()
        binding.bottomActions.tvFavorite.setText(if (isFavorite) StringIds.favorited else StringIds.favorite)
        binding.bottomActions.ivFavorite.setImageResource(if (isFavorite) ResourceIdsMain.ic_favorited else ResourceIdsMain.ic_favorite)
        binding.bottomActions.llFavorite.isEnabled = !state.isBusy && state.hasLoaded
    }

    private fun showGroupManageDialog() {
        // A fragment already under this tag means a dialog is present, so a snackbar action or
        // repeated tap does not stack another.
        if (activity.supportFragmentManager.findFragmentByTag("overseas_bond_group_manage_dialog") != null) {
            return
        }
        // A null display name becomes an empty string so the target can still be built.
        val group = viewModel.displayName ?: ""
        val target = BondGroupManageTarget(viewModel.isin, group)
        TorteMexGroupManageDialog.showIn(
            activity.supportFragmentManager,
            TorteMexGroupManageDialog.newMembershipInstance(
                "overseas_bond_group_manage.result.detail",
                listOf(target)
            )
        )
    }
}
