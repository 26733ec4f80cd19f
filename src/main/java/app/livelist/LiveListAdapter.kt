/*
 * Shows live-stream cards in a RecyclerView with no selection state; every tap opens playback
 * through a throttled navigator. setItems replaces the list and appendItems adds to it. Unlike the
 * hot-list adapter, the live/preview badge depends on startTime rather than on the status value.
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
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import playback.PlaybackNavigator
import com.bumptech.glide.request.RequestOptions

/**
 * 直播列表适配器
 *
 * 展示直播列表，支持追加数据
 */
class LiveListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list is public. Changes made directly to it bypass adapter notifications, so the caller
     * must notify.
     */
    val items = mutableListOf<LiveHotBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.app_listitem_live_list, parent, false)
        return LiveViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is LiveViewHolder) return
        val item = items[position]

        // The tag flag controls visibility only; the text is assigned either way.
        holder.tagText.visibility = if (item.tag) View.VISIBLE else View.GONE
        holder.tagText.text = item.tagText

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

        // Only "PLAYBACK" hides the badge. Otherwise a null or empty startTime means 预告 on blue,
        // and any non-empty value means 直播中 on red. For example, status "LIVING" with a null
        // startTime still shows 预告.
        holder.statusText.visibility = if (item.status == "PLAYBACK") View.GONE else View.VISIBLE
        holder.statusText.text = if (item.startTime.isNullOrEmpty()) "预告" else "直播中"
        holder.statusText.background = AppCompatResources.getDrawable(
            holder.itemView.context,
            if (item.startTime.isNullOrEmpty()) R.drawable.app_xml_bg_gradient_live_blue else R.drawable.app_xml_bg_gradient_live_red
        )

        holder.title.text = item.title.orEmpty()
        holder.content.text = item.content.orEmpty()
        holder.sponsor.text = item.sponsor.orEmpty()
        holder.time.text = DateFormatter2.formatDateTime(item.dateTime, pattern = "yyyy/MM/dd HH:mm")

        // Each row opens playback; there is no selection mode to suppress the tap.
        holder.itemView.setOnClickListener { openLive(item, it) }
    }

    class LiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagText: TextView = itemView.findViewById(R.id.tv_tag)
        val cover: ImageView = itemView.findViewById(R.id.iv_cover)
        val statusText: TextView = itemView.findViewById(R.id.tv_status)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val content: TextView = itemView.findViewById(R.id.tv_content)
        val sponsor: TextView = itemView.findViewById(R.id.tv_sponsor)
        val time: TextView = itemView.findViewById(R.id.tv_time)
    }

    /**
     * 设置列表数据
     *
     * @param newItems 新的直播项目数据列表
     */
    fun setItems(newItems: List<LiveHotBean>?) {
        // A null or empty input leaves the current rows untouched instead of clearing them.
        if (newItems.isNullOrEmpty()) return
        items.clear()
        items.addAll(newItems.filterNotNull())
        notifyDataSetChanged()
    }

    /**
     * 追加列表数据
     *
     * @param newItems 要追加的直播项目数据列表
     */
    fun appendItems(newItems: List<LiveHotBean>?) {
        if (newItems.isNullOrEmpty()) return
        // The old size is the first inserted position, and the range size comes from the filtered
        // list.
        val start = items.size
        val list = newItems.filterNotNull()
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    companion object {
        /**
         * 打开直播详情
         *
         * @param bean 直播项目数据
         * @param view 触发点击的视图
         */
        private fun openLive(bean: LiveHotBean, view: View) {
            // The tap is dropped while the throttle interval is active. A null id is passed as "".
            if (ThrottleGate.isWithinInterval()) return
            PlaybackNavigator.open(view.context, bean.id.orEmpty(), false)
        }
    }
}
