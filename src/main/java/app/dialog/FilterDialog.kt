/*
 * Bottom-anchored filter dialog with three independent rows of status keys (acp, dis and term).
 * Each row has an "all" chip and several multi-select item chips. showWithSelection loads the
 * caller's filters into each row's selected list and allChecked flag, shows the dialog, then
 * repaints every row. Item taps go through onItemClick and toggleItem, and the all chips go
 * through the reset methods. Confirm turns each row into null (meaning all) or a copy of its keys
 * and passes them to the listener. Cancelling by back press or an outside tap never calls the
 * listener.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import resources.ViewIds

class FilterDialog(context: Context) : Dialog(context) {

    // 筛选结果回调接口，null 表示“全部”
    interface FilterListener {
        /**
         * Each argument is null when that row is on all, otherwise the keys picked in tap order.
         * An empty list can only come back when showWithSelection got an empty non-null list and
         * that row was not touched before confirming.
         */
        fun onFilterApplied(cdFilter: List<String>?, txFilter: List<String>?, termFilter: List<String>?)
    }

    // 上下文
    private val context = context

    // 筛选结果
    private var confirmed = false
    private var listener: FilterListener? = null

    // 全部/多选标志（true=全部，false=具体状态）
    private var cdAllChecked = true
    private var txAllChecked = true
    private var qxAllChecked = true
    //用户当前选了哪些
    private val cdSelected = mutableListOf<String>()
    private lateinit var cdAllView: TextView
    //所有条目
    private lateinit var cdGoodView: TextView
    private lateinit var cdCsView: TextView
    private lateinit var cdSnView: TextView
    private lateinit var cdQtView: TextView
    //相当于把上面组合赛到一个list
    private val cdViews = mutableListOf<TextView>()

    // dis 行
    private val txSelected = mutableListOf<String>()
    private lateinit var txAllView: TextView
    private lateinit var txGoodView: TextView
    private lateinit var txCsView: TextView
    private lateinit var txSnView: TextView
    private lateinit var txQtView: TextView
    /**
     * Views are added in onCreate in key order 1 to 4, so index i pairs with the i-th key used by
     * updateRow and the reset methods; cdViews follows the same rule and termViews runs 6 down to
     * 0.
     */
    private val txViews = mutableListOf<TextView>()

    private val termSelected = mutableListOf<String>()
    private lateinit var qxAllView: TextView
    private lateinit var term6View: TextView
    private lateinit var term5View: TextView
    private lateinit var term4View: TextView
    private lateinit var term3View: TextView
    private lateinit var term2View: TextView
    private lateinit var term1View: TextView
    private lateinit var term0View: TextView
    private val termViews = mutableListOf<TextView>()

    // 刷新按钮样式
    private fun setItemState(view: TextView, selected: Boolean) {
        view.setTextColor(context.getColor(if (selected) ColorIds.selectedText else ColorIds.unselectedText))
        view.background = AppCompatResources.getDrawable(context,if (selected) ResourceIdsMain.selectedBackground else ResourceIdsMain.unselectedBackground)
    }

    /**
     * Paints one row from state without changing it; keys[i] must be the key of items[i], and keys
     * not listed in keys light nothing.
     */
    private fun updateRow(allV: TextView, items: List<TextView>, keys: List<String>, selected: List<String>, allChecked: Boolean) {
        setItemState(allV, allChecked)
        items.forEachIndexed { i, v -> setItemState(v, selected.contains(keys[i])) }
    }

    // 重置为全部
    private fun resetCd() {
        cdAllChecked = true
        cdSelected.clear()
        // Fills the list with every key in cdViews order so that toggleItem, finding each key
        // present, removes it and clears its chip; the descending loop below ends with cdSelected
        // empty.
        cdSelected.addAll(mutableListOf("1","2","3","4"))
        // 直接重置视图状态，不触发单独逻辑
        for (i in cdSelected.size-1 downTo 0) toggleItem("acp", cdSelected[i], cdViews[i], isSetAll = true)
        // Painted after the loop, because toggleItem with isSetAll leaves the all chip and the
        // flag untouched.
        cdAllView.setTextColor(context.getColor(ColorIds.selectedText))
        cdAllView.background = AppCompatResources.getDrawable(context,ResourceIdsMain.selectedBackground)
    }

    private fun resetTx() {
        txAllChecked = true
        txSelected.clear()
        txSelected.addAll(mutableListOf("1","2","3","4"))
        // Counts down because each call removes txSelected[i]: at i=3 it removes "4" and indexes
        // 0..2 stay valid. Counting up would remove the wrong keys and run past the shrinking
        // list.
        for (i in txSelected.size-1 downTo 0) toggleItem("dis", txSelected[i], txViews[i], isSetAll = true)
        txAllView.setTextColor(context.getColor(ColorIds.selectedText))
        txAllView.background = AppCompatResources.getDrawable(context,ResourceIdsMain.selectedBackground)
    }

    private fun resetQx() {
        qxAllChecked = true
        termSelected.clear()
        // Order must match termViews, which starts with the "6" chip.
        termSelected.addAll(mutableListOf("6","5","4","3","2","1","0"))
        for (i in termSelected.size-1 downTo 0) toggleItem("term", termSelected[i], termViews[i], isSetAll = true)
        qxAllView.setTextColor(context.getColor(ColorIds.selectedText))
        qxAllView.background = AppCompatResources.getDrawable(context,ResourceIdsMain.selectedBackground)
    }

    // 通用条目切换（支持多选）
    private fun toggleItem(type: String, status: String, view: TextView, isSetAll: Boolean = false) {
        // The type string picks the row's list and its all chip; an unknown type returns before
        // anything changes.
        val selectList = when(type) {
            "acp" -> cdSelected
            "dis" -> txSelected
            "term" -> termSelected
            else -> return
        }
        val allView = when(type) {
            "acp" -> cdAllView
            "dis" -> txAllView
            "term" -> qxAllView
            else -> return
        }
        // 点击具体状态，取消“全部”高亮
        if (!isSetAll) {
            allView.setTextColor(context.getColor(ColorIds.unselectedText))
            allView.background = AppCompatResources.getDrawable(context,ResourceIdsMain.unselectedBackground)
        }

        // Toggles by membership: a present key is removed and its chip cleared, an absent one is
        // added and lit, so this path never adds a duplicate.
        if (selectList.contains(status)) {
            // 取消勾选
            selectList.remove(status)
            view.setTextColor(context.getColor(ColorIds.unselectedText))
            view.background = AppCompatResources.getDrawable(context,ResourceIdsMain.unselectedBackground)
        } else {
            // 添加勾选
            selectList.add(status)
            view.setTextColor(context.getColor(ColorIds.selectedText))
            view.background = AppCompatResources.getDrawable(context,ResourceIdsMain.selectedBackground)
        }
        // 如果不是内部设置，更新“全部”状态
        if (!isSetAll) {
            // After a user tap the flag becomes true only when the row is left empty, and
            // onItemClick then resets that row anyway.
            when(type) {
                "acp" -> cdAllChecked = cdSelected.isEmpty()
                "dis" -> txAllChecked = txSelected.isEmpty()
                "term" -> qxAllChecked = termSelected.isEmpty()
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setListener(listener: FilterListener) { this.listener = listener }

    /**
     * Pass null for a row on all, or the keys to preselect; keys outside a row's key set stay in
     * the list but light no chip.
     */
    fun showWithSelection(cd: List<String>?, tx: List<String>?, qx: List<String>?) {
        cdSelected.clear(); cdSelected.addAll(cd ?: emptyList())
        txSelected.clear(); txSelected.addAll(tx ?: emptyList())
        termSelected.clear(); termSelected.addAll(qx ?: emptyList())

        // A non-null empty list leaves the flag false with nothing selected, so neither the all
        // chip nor any item is lit until the user taps.
        cdAllChecked = cd == null;
        txAllChecked = tx == null;
        qxAllChecked = qx == null

        // show() must come before updateRow: the chip fields are lateinit and are assigned in
        // onCreate, which runs when the dialog is first shown.
        confirmed = false; show()
        updateRow(cdAllView, cdViews, listOf("1","2","3","4"), cdSelected, cdAllChecked)
        updateRow(txAllView, txViews, listOf("1","2","3","4"), txSelected, txAllChecked)
        updateRow(qxAllView, termViews, listOf("6","5","4","3","2","1","0"), termSelected, qxAllChecked)
    }

    // 重置按钮点击
    private fun onResetClick(v: View) {
        // Each performClick runs that row's all handler, which returns early for rows already on
        // all and resets the others; nothing reaches the listener until confirm.
        cdAllView.performClick()
        txAllView.performClick()
        qxAllView.performClick()
    }

    // 确认按钮
    private fun onConfirmClick(v: View) {
        // toList copies the selection, so later taps cannot change what the listener received.
        val cd = if (cdAllChecked) null else cdSelected.toList()
        val tx = if (txAllChecked) null else txSelected.toList()
        val qx = if (qxAllChecked) null else termSelected.toList()

        confirmed = true
        listener?.onFilterApplied(cd, tx, qx)  // 通知外部
        dismiss()
    }

    override fun dismiss() {
        isShowing
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismissing this way skips onConfirmClick, so the listener hears nothing; the next
        // showWithSelection overwrites whatever was tapped.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(ResourceIdsLayout.filterDialog)

        // Reset and confirm are looked up as nullable; if the layout lacks one, it simply gets no
        // handler.
        findViewById<TextView?>(ViewIds.reset)?.setOnClickListener { onResetClick(it) }
        findViewById<TextView?>(ViewIds.confirm)?.setOnClickListener { onConfirmClick(it) }

        // acp 行绑定，添加到同种列表
        cdAllView = findViewById(ViewIds.cdAll); cdAllView.setOnClickListener { onCdAllClick(it) }
        // Each item view is appended to cdViews in key order 1 to 4, and its handler passes that
        // fixed key.
        cdGoodView = findViewById(ViewIds.cdGG); cdViews.add(cdGoodView); cdGoodView.setOnClickListener { onAcp1Click(cdGoodView, it) }
        cdCsView = findViewById(ViewIds.cdCS); cdViews.add(cdCsView); cdCsView.setOnClickListener { onAcp2Click(cdCsView, it) }
        cdSnView = findViewById(ViewIds.cdSN); cdViews.add(cdSnView); cdSnView.setOnClickListener { onAcp3Click(cdSnView, it) }
        cdQtView = findViewById(ViewIds.cdQT); cdViews.add(cdQtView); cdQtView.setOnClickListener { onAcp4Click(cdQtView, it) }

        // 同上
        txAllView = findViewById(ViewIds.txAll); txAllView.setOnClickListener { onTxAllClick(it) }
        txGoodView = findViewById(ViewIds.txGG); txViews.add(txGoodView); txGoodView.setOnClickListener { onDis1Click(txGoodView, it) }
        txCsView = findViewById(ViewIds.txCS); txViews.add(txCsView); txCsView.setOnClickListener { onDis2Click(txCsView, it) }
        txSnView = findViewById(ViewIds.txSN); txViews.add(txSnView); txSnView.setOnClickListener { onDis3Click(txSnView, it) }
        txQtView = findViewById(ViewIds.txQT); txViews.add(txQtView); txQtView.setOnClickListener { onDis4Click(txQtView, it) }

        qxAllView = findViewById(ViewIds.qxAll); qxAllView.setOnClickListener { onQxAllClick(it) }
        // The seven term chips are added from "6" down to "0"; the "0" chip uses the qxTS id.
        term6View = findViewById(ViewIds.qxm6); termViews.add(term6View); term6View.setOnClickListener { onTerm6Click(term6View, it) }
        term5View = findViewById(ViewIds.qxm5); termViews.add(term5View); term5View.setOnClickListener { onTerm5Click(term5View, it) }
        term4View = findViewById(ViewIds.qxm4); termViews.add(term4View); term4View.setOnClickListener { onTerm4Click(term4View, it) }
        term3View = findViewById(ViewIds.qxm3); termViews.add(term3View); term3View.setOnClickListener { onTerm3Click(term3View, it) }
        term2View = findViewById(ViewIds.qxm2); termViews.add(term2View); term2View.setOnClickListener { onTerm2Click(term2View, it) }
        term1View = findViewById(ViewIds.qxm1); termViews.add(term1View); term1View.setOnClickListener { onTerm1Click(term1View, it) }
        term0View = findViewById(ViewIds.qxTS); termViews.add(term0View); term0View.setOnClickListener { onTerm0Click(term0View, it) }


        // Anchors the dialog to the bottom at full width by editing the window's attribute object,
        // and sets the window background color.
        window?.let {
            // 窗口贴底，宽度铺满
            val lp = it.attributes
            lp.gravity = android.view.Gravity.BOTTOM
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT
            it.setBackgroundDrawable(ColorDrawable(context.getColor(ColorIds.dialogBackground)))
        }
    }

    // 点击事件（全部默认清空子项，具体点击子项取消全部高亮）
    private fun onCdAllClick(v: View) {
        // Returns early only in the true all state; a row with keys selected, or one shown with an
        // empty non-null list, is reset.
        if (cdSelected.isEmpty() && cdAllChecked) return // 已经全部时点击无反应
        resetCd()
    }
    private fun onAcp1Click(view:TextView,v: View) = onItemClick("acp", "1",view)
    private fun onAcp2Click(view:TextView,v: View) = onItemClick("acp", "2",view)
    private fun onAcp3Click(view:TextView,v: View) = onItemClick("acp", "3",view)
    private fun onAcp4Click(view:TextView,v: View) = onItemClick("acp", "4",view)

    private fun onTxAllClick(v: View) {
        if (txSelected.isEmpty() && txAllChecked) return // 已经全部时点击无反应
        resetTx()
    }
    private fun onDis1Click(view:TextView,v: View) = onItemClick("dis", "1",view)
    private fun onDis2Click(view:TextView,v: View) = onItemClick("dis", "2",view)
    private fun onDis3Click(view:TextView,v: View) = onItemClick("dis", "3",view)
    private fun onDis4Click(view:TextView,v: View) = onItemClick("dis", "4",view)

    private fun onQxAllClick(v: View) {
        if (termSelected.isEmpty() && qxAllChecked) return // 已经全部时点击无反应
        resetQx()
    }
    private fun onTerm6Click(view:TextView,v: View) = onItemClick("term", "6",view)
    private fun onTerm5Click(view:TextView,v: View) = onItemClick("term", "5",view)
    private fun onTerm4Click(view:TextView,v: View) = onItemClick("term", "4",view)
    private fun onTerm3Click(view:TextView,v: View) = onItemClick("term", "3",view)
    private fun onTerm2Click(view:TextView,v: View) = onItemClick("term", "2",view)
    private fun onTerm1Click(view:TextView,v: View) = onItemClick("term", "1",view)
    private fun onTerm0Click(view:TextView,v: View) = onItemClick("term", "0",view)

    private fun onItemClick(type: String, status: String,view:TextView) {
        when(type) {
            "acp" -> { // acp勾满/勾空 → 自动回“全部”
                toggleItem(type, status,view)
                // Selecting every key collapses the row to all, the same as selecting none. With
                // 1, 2 and 3 chosen, tapping 4 makes the size 4, so resetCd empties the list and
                // lights the all chip, and confirm then sends null.
                if (cdSelected.size == 4 || cdSelected.isEmpty()) {
                    resetCd()
                }
            }
            "dis" -> {
                toggleItem(type, status,view)
                if (txSelected.size == 4 || txSelected.isEmpty()) {
                    resetTx()
                }
            }
            "term" -> {
                toggleItem(type, status,view)
                // Seven is the number of term keys, 6 down to 0.
                if (termSelected.size == 7 || termSelected.isEmpty()) {
                    resetQx()
                }
            }
        }
    }
}
