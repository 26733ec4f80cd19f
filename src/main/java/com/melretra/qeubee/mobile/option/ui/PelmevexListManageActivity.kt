/*
 * Shows a list of followed items that the user can remove, reorder and extend, and returns the
 * edited list to the caller. The initial list comes from the launching intent, and pelmevexList
 * holds the confirmed copy. The adapter can show a newer order during a drag, so showItems resets
 * it from pelmevexList whenever an edit is refused or fails. Removals and reorders go through the
 * view model and update pelmevexList only in their success callbacks. The refreshing and sorting
 * flags block leaving the page and starting new edits while a request runs, and hasChanged decides
 * whether finishWithResult hands the list back.
 */
package com.melretra.qeubee.mobile.option.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bond.ui.SwipeRevealCallback
import app.grouplist.PelmevexManageAdapter
import app.live.util.ToastHelper
import app.resources.ColorIds
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.ActivityPelmevexListManageBinding
import com.melretra.qeubee.mobile.option.bean.PelmevexManageItemBean
import com.melretra.qeubee.mobile.option.viewmodel.PelmevexListManageViewModel
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.view.TitleBar

class PelmevexListManageActivity : BaseVMVBActivity<ActivityPelmevexListManageBinding, PelmevexListManageViewModel>() {

    // 从搜索页返回后重新拉取关注列表
    private val searchLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code is ignored, so returning from search always triggers a refresh, even
            // when the user backs out without adding anything.
            refreshFocusedPelmevex()
        }

    /**
     * This default is also used when the intent carries a null or blank title.
     */
    private var title: String = "编辑REITs"
    /**
     * Every update assigns a new ArrayList copy instead of mutating this one, so a list handed out
     * earlier keeps its contents.
     */
    private var pelmevexList: List<PelmevexManageItemBean> = ArrayList()

    override val viewModel: PelmevexListManageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(PelmevexListManageViewModel::class.java)
    }

    private lateinit var adapter: PelmevexManageAdapter

    /**
     * Only a refresh that returns a different list, a successful removal or a successful reorder
     * sets this, and nothing clears it, so the result is sent once any of these has happened.
     */
    private var hasChanged: Boolean = false

    //刷新列表中
    private var refreshing: Boolean = false

    //排序保存中, 防止重复触发排序请求
    private var sorting: Boolean = false

    override fun onAfterCreate() {
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty().ifBlank { "编辑REITs" }
        // The intent list is copied into a read-only list before it becomes the local state.
        pelmevexList = readPelmevexFromIntent().toList()
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPelmevexListManageBinding {
        return ActivityPelmevexListManageBinding.inflate(inflater)
    }

    override fun initObservable() {
        val liveData = viewModel.focusedPelmevexList
        liveData.observe(this, Observer {
            refreshing = false
            dismissLoadingDialogSafely()
            // Compare before replacing the list, so that a refresh returning the same items does
            // not mark the page as changed. The refreshing flag is cleared here on success; the
            // failure path clears it in refreshFocusedPelmevex.
            val unchanged = it == pelmevexList
            // The observed list is copied so that later local edits are not made on the instance
            // the view model emitted.
            pelmevexList = ArrayList(it)
            if (!unchanged) {
                hasChanged = true
            }
            showItems(pelmevexList)
        })
    }

    override fun initView() {
        setupTitleBar()
        registerBackHandler()
        setupRecyclerView()
        setupAddEntry()
        bindSelectActions()
        showItems(pelmevexList)
    }

    private fun setupTitleBar() {
        requireBinding().titleBar.apply {
            setTitle(title)
            setTitleColor(ColorIds.titleColor)
            showSearchModeHidden()
            setOnBackClickListener(object : TitleBar.OnBackClickListener {
                override fun onBack() {
                    // The title bar's back arrow goes through the same busy checks as the system
                    // back gesture.
                    finishWithResult()
                }
            })
        }
    }

    private fun setupRecyclerView() {
        adapter = PelmevexManageAdapter()
        requireBinding().recyclerView.apply {
            layoutManager = LinearLayoutManager(this@PelmevexListManageActivity)
            adapter = this@PelmevexListManageActivity.adapter
            setHasFixedSize(true)
            itemAnimator = null
        }
        val swipeRevealCallback = SwipeRevealCallback()
        // Two ItemTouchHelpers share the RecyclerView: this one reveals swiped rows, and the
        // second one below handles drag reordering.
        ItemTouchHelper(swipeRevealCallback).attachToRecyclerView(requireBinding().recyclerView)
        adapter.setSwipeHelper(swipeRevealCallback)
        // When the drag callback reports a move, the adapter's current full order is sent to
        // replaceOrder. If that save is refused or fails, the adapter is reverted to pelmevexList.
        val dragCallback = PelmevexManageAdapter.DragCallback(adapter) { _, _ -> replaceOrder(adapter.getAllItems()) }
        val itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(requireBinding().recyclerView)
        adapter.setItemTouchHelper(itemTouchHelper)
        // A row click removes that row right away, with no confirmation step.
        adapter.setOnItemClickListener { _, position -> removePelmevexAt(position) }
        adapter.setOnItemCheckListener { _, _ -> updateSelectAllState() }
        adapter.setOnMoveTopListener { _, position -> moveToTop(position) }
        adapter.setOnMoveBottomListener { _, position -> moveToBottom(position) }
        requireBinding().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starting a scroll by finger closes any row that is still swiped open.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter.closeSwipedRow()
                }
            }
        })
    }

    private fun updateSelectAllState() {
        // Setting isChecked in code still fires the checkbox listener registered in
        // bindSelectActions whenever the state changes, so this can also call
        // adapter.setSelectionMode.
        requireBinding().footerBinding.checkBox.isChecked = adapter.allSelected
    }

    fun registerBackHandler() {
        // The callback is tied to this activity's lifecycle and replaces the default back action,
        // so the page closes only through finishWithResult.
        onBackPressedDispatcher.addCallback(this) {
            finishWithResult()
        }
    }

    fun bindSelectActions() {
        //全选
        requireBinding().footerBinding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            adapter.setSelectionMode(isChecked)
        }
        //批量删除
        val batchRemoveListener = View.OnClickListener {
            // Repeated taps within the gate's interval are ignored before any selection is read.
            if (ThrottleGate.isWithinInterval()) return@OnClickListener
            val selectedItems = adapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                ToastHelper.showToast("请先选择REITs")
                return@OnClickListener
            }
            removeSelected(selectedItems)
        }
        // The footer icon and the footer text share one listener, so both start the same batch
        // removal.
        requireBinding().footerBinding.imageView.setOnClickListener(batchRemoveListener)
        requireBinding().footerBinding.text.setOnClickListener(batchRemoveListener)
    }

    fun setupAddEntry() {
        requireBinding().searchInput.apply {
            // The field is not focusable, so a tap opens the search page instead of the keyboard.
            isFocusable = false
            isClickable = true
            setOnClickListener {
                if (ThrottleGate.isWithinInterval()) return@setOnClickListener
                openSearch()
            }
        }
    }

    fun updateEmptyState(isEmpty: Boolean) {
        // The empty-state layout and the list are shown alternately and are never both visible.
        requireBinding().contentLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
        requireBinding().recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun finishWithResult() {
        //正在刷新, 禁止返回
        if (refreshing) {
            ToastHelper.showToast("REITs列表刷新中，请稍候")
            return
        }
        //正在保存排序, 禁止返回
        if (sorting) {
            ToastHelper.showToast("REITs排序保存中，请稍候")
            return
        }
        // When nothing changed, no result is set, so the caller gets Android's default cancelled
        // result.
        if (hasChanged) {
            setResult(
                RESULT_OK, Intent().apply {
                    // The list goes back under the same key that readPelmevexFromIntent reads at
                    // startup.
                    putExtra(EXTRA_PELMEVEX_LIST, ArrayList(pelmevexList))
                })
        }
        finish()
    }

    fun openSearch() {
        if (!ensureNotSorting()) return
        // Null and blank codes are dropped. For example, codes "A", null and " " give the list
        // ["A"].
        val currentCodes = pelmevexList.mapNotNull {
            it.pelmevexCode?.takeIf { code -> code.isNotBlank() }
        }
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("key_is_option", true)
        intent.putExtra("key_target_tab", TARGET_TAB)
        intent.putExtra("key_from_pelmevex_list_manage", true)
        intent.putStringArrayListExtra("key_pelmevex_current_codes", ArrayList(currentCodes))
        searchLauncher.launch(intent)
    }

    fun readPelmevexFromIntent(): ArrayList<PelmevexManageItemBean> {
        // A missing extra, or one that is not an ArrayList, gives an empty list, and elements of
        // any other type are dropped.
        return (intent.getSerializableExtra(EXTRA_PELMEVEX_LIST) as? ArrayList<*>)
            ?.filterIsInstance<PelmevexManageItemBean>()
            ?.let { ArrayList(it) }
            ?: arrayListOf()
    }

    fun refreshFocusedPelmevex() {
        // The flag is set before the request. The observer clears it on success, and the lambda
        // below clears it on failure.
        refreshing = true
        showDialogOnUi()
        viewModel.requestFocusedPelmevexList {
            refreshing = false
            dismissLoadingDialogSafely()
            ToastHelper.showToast("刷新REITs列表失败")
        }
    }

    fun showItems(items: List<PelmevexManageItemBean>) {
        // Every path that changes or reverts the list redraws through here, which keeps the
        // adapter, the empty state and the select-all box in step.
        adapter.updateSelectedState(items)
        updateEmptyState(items.isEmpty())
        updateSelectAllState()
    }

    fun removeSelected(selectedItems: List<PelmevexManageItemBean>) {
        if (!ensureNotSorting()) return
        // Removal is keyed on secUniCode, whereas openSearch passes pelmevexCode values. Items
        // without a usable secUniCode are skipped.
        val selectedCodes = selectedItems.mapNotNull { it.secUniCode?.takeIf { value -> value.isNotBlank() } }
        if (selectedCodes.isEmpty()) {
            ToastHelper.showToast("请选择有效的REITs")
            return
        }
        viewModel.removeSelectedPelmevex(selectedCodes, {
            //从当前页面列表中移除已删除项, 不走接口刷新, 保留排序
            pelmevexList = ArrayList(pelmevexList.filterNot { selectedCodes.contains(it.secUniCode) })
            hasChanged = true
            showItems(pelmevexList)
            ToastHelper.showToast("取消收藏成功")
        }, {
            //删除失败,给出提示,列表不变
            adapter.closeSwipedRow()
            ToastHelper.showToast("取消收藏失败")
        })
    }

    /**
     * 列表条目删除
     * 成功后更新本地列表
     */
    fun removePelmevexAt(position: Int) {
        if (!ensureNotSorting()) return
        // This is a snapshot of the adapter list at tap time, used to find the tapped item. The
        // success callback removes that item by its code from the latest pelmevexList.
        val currentList = ArrayList(adapter.getAllItems())
        // A position that is no longer valid for the snapshot, such as one from a stale click, is
        // ignored.
        if (position !in currentList.indices) return
        val target = currentList[position]
        val secUniCode = target.secUniCode
        if (secUniCode.isNullOrBlank()) {
            ToastHelper.showToast("REITs唯一标识为空")
            adapter.closeSwipedRow()
            return
        }
        viewModel.removeSinglePelmevex(secUniCode, {
            pelmevexList = ArrayList(pelmevexList.filterNot { it.secUniCode == secUniCode })
            hasChanged = true
            showItems(pelmevexList)
            ToastHelper.showToast("取消收藏成功")
        }, {
            adapter.closeSwipedRow()
            ToastHelper.showToast("取消收藏失败")
        })
    }

    /**
     * 排序保存
     * 成功后更新本地列表
     */
    fun replaceOrder(updatedList: List<PelmevexManageItemBean>, onComplete: (() -> Unit)? = null) {
        // The drag has already moved the item in the adapter, so redrawing from pelmevexList undoes
        // that move while an earlier save is still running.
        if (sorting) {
            showItems(pelmevexList)
            ToastHelper.showToast("排序保存中，请稍候")
            return
        }
        // An unchanged order sends no request, but the adapter is still redrawn from pelmevexList.
        if (updatedList == pelmevexList) {
            showItems(pelmevexList)
            return
        }
        // orEmpty turns a null code into an empty string, so the blank check below catches both
        // null and blank codes.
        val sortedCodes = updatedList.map { it.secUniCode.orEmpty() }
        // One blank code rejects the whole order, and the adapter is reverted to pelmevexList.
        if (sortedCodes.any { it.isBlank() }) {
            showItems(pelmevexList)
            ToastHelper.showToast("REITs唯一标识为空")
            return
        }
        // The flag is raised only after all checks pass, so a rejected order never leaves the page
        // locked.
        sorting = true
        viewModel.replacePelmevexAttentionOrder(sortedCodes, {
            sorting = false
            // The order is committed only on success. On failure, pelmevexList keeps the old order
            // and the adapter is reset to it.
            pelmevexList = ArrayList(updatedList)
            hasChanged = true
            showItems(pelmevexList)
            onComplete?.invoke()
        }, {
            sorting = false
            showItems(pelmevexList)
            ToastHelper.showToast("排序保存失败")
        })
    }

    private fun moveToTop(position: Int) {
        // Position 0 is already first, so it sends no request.
        if (!ensureNotSorting() || position <= 0) return
        // moveItemToStart's returned order is saved. The list scrolls to the top only after that
        // save succeeds.
        replaceOrder(adapter.moveItemToStart(position)) {
            reloadAndScrollToTop()
        }
    }

    private fun moveToBottom(position: Int) {
        if (!ensureNotSorting()) return
        // The last row is skipped. For example, with 5 items, position 4 is already last and sends
        // no request.
        if (position < adapter.getAllItems().size - 1) {
            replaceOrder(adapter.moveItemToEnd(position)) {
                ToastHelper.showToast("已置底")
            }
        }
    }

    /**
     * 置顶后滚动到顶部
     */
    private fun reloadAndScrollToTop() {
        withBinding {
            // The scroll is posted so that it runs after the pending layout of the redrawn list.
            recyclerView.post { recyclerView.scrollToPosition(0) }
        }
    }

    fun ensureNotSorting(): Boolean {
        // Callers stop their action when this returns false. Before that, any adapter-only change
        // is reverted.
        if (!sorting) {
            return true
        }
        // This reverts any change shown only in the adapter back to pelmevexList before refusing the
        // action.
        showItems(pelmevexList)
        ToastHelper.showToast("REITs排序保存中，请稍候")
        return false
    }

    companion object {
        /**
         * The list key is used both to read the caller's list and to return the edited one.
         */
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_PELMEVEX_LIST = "extra_pelmevex_list"
        private const val TARGET_TAB = 8
    }
}
