/*
 * Binds live-stream cards into a RecyclerView and adds an optional multi-select mode on top of
 * them. The adapter owns the item list and a set of selected ids. Binding reads both, the checkbox
 * listener writes the set, and each selection mutator redraws and then reports (selectedCount,
 * totalCount) through selectionListener. In selection mode the checkbox shows, and both the action
 * button and the card tap are suppressed. Outside it, taps pass through ThrottleGate, then go to
 * the supplied callbacks or fall back to PlaybackNavigator.
 */
package app.livelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import rc.DateFormatter2
import app.util.ThrottleGate
import com.bumptech.glide.Glide
import com.melretra.qeubee.mobile.option.ui.CheckBoxView
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import playback.PlaybackNavigator
import com.bumptech.glide.request.RequestOptions

/**
 * 热门直播适配器
 *
 * 支持多选模式和直播卡片展示
 *
 * @property itemClickListener 操作按钮点击回调
 * @property detailListener 详情回调
 */
class LiveHotAdapter(
    private val itemClickListener: ((LiveHotBean, View) -> Unit)? = null,
    private val detailListener: ((LiveHotBean) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<LiveHotBean>()
    /**
     * Selection is keyed by id, not position. Items without an id can never be selected, and items
     * sharing an id are checked and unchecked together.
     */
    private val selectedIds = mutableSetOf<String>()
    private var selectionMode = false

    /**
     * Receives (selectedIds.size, items.size). Items with a null id count toward the total, so the
     * selected count can stay below the total even after selectAll.
     */
    var selectionListener: ((selectedCount: Int, totalCount: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.app_listitem_hot_live, parent, false)
        return SelectableViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is SelectableViewHolder) return
        val item = items[position]

        holder.checkBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
        if (selectionMode) {
            // A recycled holder still carries the previous item's listener. Detaching it first
            // stops setChecked from adding or removing the old item's id.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.setChecked(item.id?.let { it in selectedIds } ?: false)
            holder.checkBox.setOnCheckedChangeListener { _, checked ->
                item.id?.let { id ->
                    if (checked) selectedIds.add(id) else selectedIds.remove(id)
                    // The count reflects the whole set, not just this row. Checking an id that is
                    // already present leaves it unchanged.
                    selectionListener?.invoke(selectedIds.size, items.size)
                }
            }
        } else {
            // Dropping the listener keeps a hidden, recycled checkbox from changing the selection.
            holder.checkBox.setOnCheckedChangeListener(null)
        }

        // The action button shows only outside selection mode, for a non-blank id, and only when a
        // callback exists. For example, id "" or "  " hides it.
        val showAction = !selectionMode && !item.id.isNullOrBlank() && itemClickListener != null
        holder.actionButton.visibility = if (showAction) View.VISIBLE else View.GONE
        if (showAction) {
            holder.actionButton.setOnClickListener {
                // The click is dropped while ThrottleGate.isWithinInterval() reports true.
                if (!ThrottleGate.isWithinInterval()) {
                    itemClickListener?.invoke(item, it)
                }
            }
        } else {
            // Clears any listener left on a recycled holder so a hidden button cannot fire for a
            // previous item.
            holder.actionButton.setOnClickListener(null)
        }

        // Glide.with(view) ties the load to the view, and into() replaces any earlier request on
        // this recycled ImageView. RoundedCorners(12) gives a 12-pixel corner radius.
        Glide.with(holder.cover)
            .load(item.coverUrl)
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(
                        12
                    )
                )
            )
            .into(holder.cover)

        // "PLAYBACK" hides the badge. "LIVING" shows 直播中 on red. Any other status, including null,
        // shows 预告 on blue. Text and background are set even when the badge is hidden.
        val isPlayback = item.status == "PLAYBACK"
        val isLiving = item.status == "LIVING"
        holder.status.visibility = if (isPlayback) View.GONE else View.VISIBLE
        holder.status.text = if (isLiving) "直播中" else "预告"
        holder.status.background = AppCompatResources.getDrawable(
            holder.itemView.context,
            if (isLiving) R.drawable.app_xml_bg_gradient_live_red else R.drawable.app_xml_bg_gradient_live_blue
        )

        holder.title.text = item.title.orEmpty()
        holder.content.text = item.content.orEmpty()
        holder.sponsor.text = item.sponsor.orEmpty()
        holder.time.text = DateFormatter2.formatDateTime(item.dateTime, pattern = "yyyy/MM/dd HH:mm")

        // Taps are ignored in selection mode so selecting never navigates. detailListener takes
        // precedence over PlaybackNavigator, and a null id is passed as "".
        holder.itemView.setOnClickListener {
            if (selectionMode) return@setOnClickListener
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            if (detailListener != null) {
                detailListener.invoke(item)
            } else {
                PlaybackNavigator.open(holder.itemView.context, item.id.orEmpty(), false)
            }
        }
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class SelectableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBoxView = itemView.findViewById(R.id.cb_select)
        val cover: ImageView = itemView.findViewById(R.id.iv_cover)
        val status: TextView = itemView.findViewById(R.id.tv_status)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val content: TextView = itemView.findViewById(R.id.tv_content)
        val sponsor: TextView = itemView.findViewById(R.id.tv_sponsor)
        val time: TextView = itemView.findViewById(R.id.tv_time)
        val actionButton: ImageView = itemView.findViewById(R.id.btn_action)
    }

    /**
     * 设置选择模式
     *
     * @param enabled 是否启用选择模式
     */
    fun setSelectionMode(enabled: Boolean) {
        // Returns early when the mode is unchanged, which skips both the full redraw and the
        // listener call.
        if (selectionMode == enabled) return
        selectionMode = enabled
        if (!enabled) {
            // Leaving selection mode discards the selection, while entering it keeps whatever the
            // set already holds.
            selectedIds.clear()
        }
        // Every row's checkbox and action button visibility depends on the mode, so all rows are
        // rebound.
        notifyDataSetChanged()
        selectionListener?.invoke(selectedIds.size, items.size)
    }

    /**
     * 设置列表数据
     *
     * @param newItems 新的直播项目列表
     */
    fun setItems(newItems: List<LiveHotBean>?) {
        // A null or empty list is ignored rather than clearing the adapter, so the old rows stay
        // on screen.
        if (newItems.isNullOrEmpty()) return
        items.clear()
        items.addAll(newItems.filterNotNull())
        notifyDataSetChanged()
    }

    /**
     * 追加列表数据
     *
     * @param newItems 要追加的直播项目列表
     */
    fun appendItems(newItems: List<LiveHotBean>?) {
        if (newItems.isNullOrEmpty()) return
        // Insertion starts at the old size. The count uses the filtered list so the notified range
        // matches what was actually added.
        val start = items.size
        val list = newItems.filterNotNull()
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * 清空选择
     */
    fun clearSelection() {
        // Selection mode is kept; only the chosen ids are dropped.
        selectedIds.clear()
        notifyDataSetChanged()
        selectionListener?.invoke(selectedIds.size, items.size)
    }

    /**
     * 获取选中的项目 ID 列表
     *
     * @return 选中项目的 ID 列表
     */
    fun getSelectedIds(): List<String> = selectedIds.toList()

    /**
     * 根据直播 ID 移除项目
     *
     * @param liveId 直播 ID
     * @return 是否成功移除
     */
    fun removeLive(liveId: String): Boolean {
        // Blank ids are rejected up front, so items whose id is blank cannot be removed here.
        if (liveId.isBlank()) return false
        // Removes every item with this id, so duplicates all go in one call.
        val removed = items.removeAll { it.id == liveId }
        if (removed) {
            selectedIds.remove(liveId)
            notifyDataSetChanged()
            selectionListener?.invoke(selectedIds.size, items.size)
            return true
        }
        return false
    }

    /**
     * 移除所有选中的项目
     */
    fun removeSelected() {
        // Items with a null id never match and always survive.
        items.removeAll { bean ->
            val id = bean.id
            id != null && selectedIds.contains(id)
        }
        selectedIds.clear()
        notifyDataSetChanged()
        selectionListener?.invoke(selectedIds.size, items.size)
    }

    /**
     * 全选所有项目
     */
    fun selectAll() {
        // The set is cleared first, then rebuilt from current items only. Null ids are skipped and
        // duplicate ids collapse, so three items with ids "a", "a" and null report (1, 3).
        selectedIds.clear()
        items.forEach { bean ->
            bean.id?.let { selectedIds.add(it) }
        }
        notifyDataSetChanged()
        selectionListener?.invoke(selectedIds.size, items.size)
    }
}
