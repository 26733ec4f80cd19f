/*
 * Adds overseas bond search results to favourite groups from a search fragment. toggleFavorite
 * asks the view model for known group membership: an unknown result does nothing, no groups leads
 * to a quick add through addTorteMex, and existing membership opens TorteMexGroupManageDialog. A
 * quick add ends in a snackbar whose action opens the same dialog. The dialog reports back as a
 * fragment result under resultKey, which registerResultListener routes into the view model.
 * RESULT_OK is set on the activity only when an add named a target group or a returned result
 * touches the group from targetGroupKeyProvider.
 */
package groupdialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.bond.group.BondGroupManageResult
import app.bond.group.TorteMexGroupManageDialog
import overseas.bond.group.BondGroupManageTarget
import com.google.android.material.snackbar.Snackbar
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.mobile.search.bean.Search2TorteMexItem
import com.melretra.qeubee.mobile.search.bean.favoriteKey
import com.melretra.qeubee.mobile.search.bean.resolveName
import com.melretra.qeubee.mobile.search.viewmodel.SearchViewModel
import androidx.core.content.ContextCompat
import app.resources.ColorIds
import app.resources.StringIds
import format.displayOrDefault
import format.trimOrNull

/**
 * 搜索结果页海外债加入自选、分组管理弹窗及其 fragment result 处理。
 */
internal class TorteMexGroupHelper(
    private val fragment: Fragment,
    private val viewModel: SearchViewModel,
    private val resultKey: String,
    private val targetGroupKeyProvider: () -> String?
) {

    private companion object

    /**
     * 加入海外债条目，完成后弹出提示。
     *
     * `targetGroupKey` 非空时加入到指定分组。
     */
    fun addTorteMex(bond: Search2TorteMexItem, targetGroupKey: String?) {
        // A non-null target means the item goes into a chosen group; only then is the favourite
        // change broadcast and RESULT_OK set.
        val isCompleteAdd = targetGroupKey != null
        val fallbackGroupKey = if (targetGroupKey == null) {
            // Without a target, the snackbar names the group currently selected in SearchActivity,
            // when the host activity is one.
            trimOrNull((fragment.activity as? SearchActivity)
                ?.currentGroupKey())
        } else {
            trimOrNull(targetGroupKey)
        }
        viewModel.addUncollectedTorteMex(
            isin = bond.favoriteKey(),
            displayName = bond.resolveName(),
            targetGroupKey = targetGroupKey,
            notifyFavoriteChange = isCompleteAdd
        ) { resultGroupKey ->
            if (isCompleteAdd) {
                fragment.activity?.setResult(Activity.RESULT_OK)
            }
            // The snackbar uses the fallback key first, then the key the view model reports; if
            // both are null, no snackbar appears.
            val visibleGroupKey = fallbackGroupKey ?: resultGroupKey ?: return@addUncollectedTorteMex
            showSnackbar(visibleGroupKey) {
                showGroupManageDialog(bond)
            }
        }
    }

    /** 注册海外债分组管理结果监听。 */
    fun registerResultListener() {
        // Uses viewLifecycleOwner, so call this only once the fragment's view exists; the listener
        // is removed when that view is destroyed.
        fragment.parentFragmentManager.setFragmentResultListener(
            resultKey,
            fragment.viewLifecycleOwner
        ) { _, result ->
            handleGroupManageResult(BondGroupManageResult.fromBundle(result))
        }
    }

    /** 把弹窗完成结果交回搜索链路消费；只有影响当前分组的结果才设置 RESULT_OK。 */
    private fun handleGroupManageResult(result: BondGroupManageResult) {
        val currentGroupKey = targetGroupKeyProvider().orEmpty()
        // For example, current key g1, directoryChanged false, one changed ISIN and
        // affectedGroupKeys containing g1 give true; a directory change or a blank current key
        // gives false.
        val affectsCurrentGroup = !result.directoryChanged &&
            result.changedIsins.isNotEmpty() &&
            !currentGroupKey.isBlank() &&
            result.affectedGroupKeys.contains(currentGroupKey)
        // The result is always consumed; only the notify flag depends on whether the current group
        // was touched.
        viewModel.consumeTorteMexGroupManageResult(
            result = result,
            source = "search",
            notifyFavoriteChange = affectsCurrentGroup
        )
        if (affectsCurrentGroup) {
            fragment.activity?.setResult(Activity.RESULT_OK)
        }
    }

    /** 快速加入或弹出分组管理弹窗 */
    fun toggleFavorite(bond: Search2TorteMexItem) {
        // Blank keys count as missing, so tapping such an item does nothing.
        val isin = bond.favoriteKey().takeIf { it.isNotBlank() }
        if (isin != null) {
            val confirmedGroups = viewModel.getConfirmedTorteMexMembership(isin)
            // Null means membership is not yet known, and the tap is ignored.
            if (confirmedGroups != null) {
                if (confirmedGroups.isEmpty()) {
                    // The item is in no group, so it is added straight to the provider's group
                    // after trimOrNull, or with no target when that is null.
                    addTorteMex(bond, targetGroupKey = trimOrNull(targetGroupKeyProvider()))
                } else {
                    showGroupManageDialog(bond)
                }
            }
        }
    }

    /** 打开海外债分组管理弹窗（已显示时不重复打开）。 */
    fun showGroupManageDialog(bond: Search2TorteMexItem) {
        val isin = bond.favoriteKey().takeIf { it.isNotBlank() } ?: return
        // Skips when a fragment with this tag is already in the parent manager, so repeated taps
        // don't stack dialogs.
        if (fragment.parentFragmentManager.findFragmentByTag("overseas_bond_group_manage_dialog") != null) return

        TorteMexGroupManageDialog.showIn(
            fragmentManager = fragment.parentFragmentManager,
            dialog = TorteMexGroupManageDialog.newMembershipInstance(
                resultKey = resultKey,
                targets = listOf(
                    BondGroupManageTarget(
                        isin = isin,
                        displayName = bond.resolveName()
                    )
                )
            )
        )
    }

    /** 加入回调提示 SnackBar */
    private fun showSnackbar(groupKey: String, onActionClick: () -> Unit) {
        // Without a fragment view, for example after it was destroyed, no snackbar is shown.
        val rootView = fragment.view ?: return
        val message = fragment.getString(
            StringIds.addResultMessage,
            groupKey.displayOrDefault()
        )

        val snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)
            .setAction(StringIds.manageGroupAction) { onActionClick() }
        snackbar.setBackgroundTint(ContextCompat.getColor(snackbar.context, ColorIds.snackbarBackground))
        snackbar.setTextColor(Color.WHITE)
        snackbar.setActionTextColor(Color.WHITE)

        val snackView = snackbar.view
        // Replaces the default background with a shape in the same colour that has 10 px rounded
        // corners.
        snackView.background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(snackView.context, ColorIds.snackbarBackground))
            cornerRadius = 10f
        }

        (snackView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            setMargins(0, 0, 0, 0)
            // Reassigning the params makes the view take the full-width, zero-margin layout.
            snackView.layoutParams = this
        }

        snackbar.show()
    }
}
