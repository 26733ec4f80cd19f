/*
 * Shows one favourites category of live playbacks as a list and keeps it in step with removals and
 * reloads. The category id comes from the arguments and drives LiveViewModel requests, whose
 * responses fill liveList, which is mirrored into LiveHotAdapter. Lives leave the list through the
 * popup delete, the detail screen's result or a parent fragment, via removeLive and removeLocally.
 * Reloads are gated by needsRefresh, which the detail result and newer repository changes set and
 * refreshPlaybackIfNeeded consumes. The selection methods the parent calls go straight to
 * mAdapter, so they need bindObservers to have run first.
 */
package com.melretra.qeubee.mobile.qblive.ui

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import app.live.QbLiveFavoriteRepository
import app.live.isLiveDeleteSuccess
import app.livelist.LiveHotAdapter

import com.blankj.utilcode.util.ToastUtils
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.FragmentQbliveMyFavouriteCateBinding
import com.melretra.qeubee.mobile.qblive.bean.LiveCollectionBean
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.viewmodel.LiveViewModel
import com.melretra.qeubee.network.response.BaseResp

import kotlinx.coroutines.launch

import playback.PlaybackNavigator

import ui.overlay.FavoriteCancelPopup

@StabilityInferred(parameters = 0)
class QbLiveMyFavouriteCateFragment : QbLiveHomeBaseFragment<FragmentQbliveMyFavouriteCateBinding, LiveViewModel>() {
    private lateinit var mAdapter: LiveHotAdapter
    private var categoryId= ""
    private val liveList = arrayListOf<LiveHotBean?>()
    /**
     * Id whose delete request is waiting for liveDeleteBean; while set, no new popup opens and no
     * new delete starts.
     */
    private var pendingDeleteLiveId: String? = null
    /**
     * The popup currently shown, so that at most one is open and it can be dismissed with the
     * view.
     */
    private var moreMenu: FavoriteCancelPopup? = null

    // The detail screen reports the ids it removed from the favourites, either as a list or as a single id.
    private val detailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        needsRefresh = true
        // needsRefresh is already set for any result code, so coming back from the detail screen
        // always reloads once.
        if (result.resultCode == Activity.RESULT_OK) {
            val removedLiveIds = result.data?.getStringArrayListExtra(
                "removed_favorite_live_ids",
            )
                .orEmpty()
                .ifEmpty {
                    // Falls back to the single id and drops a blank one, so a result without
                    // extras removes nothing.
                    listOfNotNull(
                        result.data
                            ?.getStringExtra("removed_favorite_live_id")
                            ?.takeIf { it.isNotBlank() },
                    )
                }
            // distinct keeps one id from being removed twice when the detail screen reports it
            // more than once.
            removedLiveIds.distinct().forEach { removeLive(it) }
        }
        // Runs after the removals, so the reload that follows replaces the locally trimmed list.
        refreshPlaybackIfNeeded()
    }
    /**
     * Highest change sequence already handled; changes at or below it are skipped in
     * collectPlaybackFlow.
     */
    private var lastPlaybackTime = 0L
    private var needsRefresh = false

    companion object {
        fun newInstance(id: String) = QbLiveMyFavouriteCateFragment()
            .apply {
                arguments = Bundle()
                    .apply {
                        putString("key_live_category_id", id)
                    }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key leaves the id as the empty string.
            categoryId = it.getString("key_live_category_id", "")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_qblive_my_favourite_cate

    override fun initViews() {
        viewModel?.liveCollectionPlaybackBean?.observe(viewLifecycleOwner) { resp ->
            liveList.clear()
            val content = resp?.content as List<LiveCollectionBean?>?
            if (content.isNullOrEmpty()) {
                // Null or empty content shows the title text instead of the list; liveList has
                // already been cleared.
                binding.titleText.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                return@observe
            }
            content.forEach { bean ->
                liveList.add(bean?.liveInfoVo)
            }
            binding.titleText.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            mAdapter.setItems(liveList.filterNotNull())
        }
        viewModel?.liveDeleteBean?.observe(viewLifecycleOwner) { resp ->
            val id = pendingDeleteLiveId ?: return@observe
            // Cleared before the outcome is checked, so a failed delete unblocks the popup; a
            // response with no pending id is ignored.
            pendingDeleteLiveId = null
            if (isLiveDeleteSuccess(resp?.success == true, resp?.content as Int?)) {
                removeLive(id)
            } else {
                ToastUtils.showShort(R.string.live_delete_failed)
            }
        }
    }

    override fun bindObservers() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Item click opens the cancel popup; the trailing lambda opens playback only when
        // createIntent returns an intent.
        mAdapter = LiveHotAdapter(
            itemClickListener = { live, anchor -> showMoreMenu(live, anchor) },
        ) { live ->
            PlaybackNavigator.createIntent(
                requireContext(),
                live.id.orEmpty(),
            )?.let { detailLauncher.launch(it) }
        }
        binding.recyclerView.adapter = mAdapter
        // Shows what setLiveList handed over before this view was made.
        mAdapter.setItems(liveList.filterNotNull())
        binding.recyclerView.itemAnimator = null
        // Collection is bound to the view lifecycle, so it starts once the view exists.
        collectPlaybackFlow()

    }

    private fun showMoreMenu(data: LiveHotBean, anchor: View) {
        val id = data.id.orEmpty()
        // A blank id or an unanswered delete shows no popup.
        if (id.isBlank() || pendingDeleteLiveId != null) return
        val menu = FavoriteCancelPopup(requireContext()) { requestDelete(id) }
        moreMenu?.dismiss()
        moreMenu = menu
        // The identity check keeps the dismiss of an older popup from clearing a newer one.
        menu.setDismissListener { if (moreMenu === menu) moreMenu = null }
        menu.showNearAnchor(anchor)
    }

    private fun requestDelete(id: String) {
        // Checked again because the popup callback can fire after another delete has started.
        if (id.isBlank() || pendingDeleteLiveId != null) return
        val vm = viewModel ?: return
        pendingDeleteLiveId = id
        vm.liveDelete(mutableListOf(id))
    }

    override fun onResume() {
        super.onResume()
        refreshPlaybackIfNeeded()
    }

    override fun loadData() {
        // The "-1" category sends no request from here.
        if (categoryId != "-1") {
            viewModel?.liveCollectionPlayback(categoryId)
        }
    }

    // Reloads the list whenever a newer favourite change is published.
    private fun collectPlaybackFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return; the sequence check drops what
            // was already handled, e.g. with lastPlaybackTime 5 a change of 5 is skipped and 6
            // reloads.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                QbLiveFavoriteRepository.changes.collect { locator ->
                    if (locator.sequence <= lastPlaybackTime) return@collect
                    lastPlaybackTime = locator.sequence
                    needsRefresh = true
                    refreshPlaybackIfNeeded()
                }
            }
        }
    }

    private fun refreshPlaybackIfNeeded() {
        if (!needsRefresh) {
            return
        }
        // Cleared before the request, so several triggers before it run give one load.
        needsRefresh = false
        viewModel?.liveCollectionPlayback(categoryId)
    }

    private fun removeLive(liveId: String) {
        // Under QbLiveMyFavouriteFragment the parent handles the removal; otherwise the live is
        // removed here.
        val parent = parentFragment as? QbLiveMyFavouriteFragment
        if (parent != null) {
            parent.onLiveRemoved(liveId)
            return
        }
        removeLocally(liveId)
    }

    fun removeLocally(liveId: String) {
        if (liveId.isBlank()) {
            return
        }
        // liveList is trimmed even before the adapter exists, so bindObservers won't show the
        // removed live later.
        val hadLive = liveList.removeAll { item -> item?.id == liveId }
        if (!::mAdapter.isInitialized) {
            return
        }
        val changed = mAdapter.removeLive(liveId)
        // The empty state is updated only if either copy lost an item, and only while a view
        // exists.
        if (changed || hadLive) {
            val empty = liveList.isEmpty()
            currentBinding?.let {
                it.titleText.visibility = if (empty) View.VISIBLE else View.GONE
                it.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
            }
        }
    }

    fun setEditMode(show: Boolean) {
        mAdapter.setSelectionMode(show)
    }

    fun setSelectionListener(listener: (Int, Int) -> Unit) {
        mAdapter.selectionListener = listener
    }

    fun selectAll() {
        mAdapter.selectAll()
    }

    fun clearSelection() {
        mAdapter.clearSelection()
    }

    fun getSelectedIds(): List<String> = mAdapter.getSelectedIds()

    /** The selected lives, as the delete takes them. */
    fun getItems(): List<LiveHotBean?> = getSelectedIds().let { ids -> liveList.filter { it?.id in ids } }
    fun getItemCount(): Int {
        // Counts selected lives, not the list size.
        return mAdapter.getSelectedIds().size
    }

    fun getLiveCount(): Int {
        return liveList?.size ?: 0
    }

    fun deleteSelectedItems() {
        // Removes from the adapter only; liveList keeps those lives.
        mAdapter.removeSelected()
    }

    fun setLiveList(datas: List<LiveHotBean?>?) {
        liveList.clear()
        liveList?.addAll(datas ?: emptyList<LiveHotBean>())
        // A page without a view keeps the list, and bindObservers shows it once the view is made.
        if (currentBinding == null) {
            return
        }
        if (liveList.isEmpty()) {
            binding.titleText.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.titleText.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            mAdapter.setItems(liveList.filterNotNull())
        }
    }
    override fun onDestroyView() {
        // Dismissed before the view goes so the popup does not outlive its anchor.
        moreMenu?.dismiss()
        moreMenu = null
        super.onDestroyView()
    }
}
