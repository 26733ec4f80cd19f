/*
 * Turns a list of share channels into labeled icon tiles and forwards a tap to one registered
 * listener with the activity and that tile's channel. setData clears the rows and rebuilds them
 * through buildItems, which gives each channel a fixed label. getIconRes supplies the drawable at
 * bind time. Each tile's width is fixed when its view is created, from the row count at that
 * moment.
 */
package app.share

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ThrottleGate
import com.bumptech.glide.Glide
import res.R
import v6.ScreenUtil

class ShareAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<ShareItem>()

    init {
        items.clear()
    }

    override fun getItemCount(): Int = items.size

    /**
     * PHONE, GENERATE_LONG_PIC and SAVE_LOCAL map to the same mipmap. The when is exhaustive, so a
     * new ShareChannel value will not compile until it has an icon.
     */
    fun getIconRes(channel: ShareChannel): Int = when (channel) {
        ShareChannel.WECHAT -> R.drawable.small_icon_wechat
        ShareChannel.WECHAT_FRIENDS -> R.drawable.ic_share_wechat_friend
        ShareChannel.QQ -> R.drawable.small_icon_qq
        ShareChannel.PHONE -> R.mipmap.small_icon_phone
        ShareChannel.GENERATE_LONG_PIC -> R.mipmap.small_icon_phone
        ShareChannel.SAVE_LOCAL -> R.mipmap.small_icon_phone
    }

    /**
     * Appends one row per channel to the rows already present, in list order and keeping
     * duplicates. A null or empty list changes nothing and triggers no refresh.
     */
    fun buildItems(list: List<ShareChannel>?) {
        if (list.isNullOrEmpty()) return

        list.forEach {
            val item = when (it) {
                ShareChannel.WECHAT -> ShareItem("微信好友", ShareChannel.WECHAT)
                ShareChannel.WECHAT_FRIENDS -> ShareItem("朋友圈", ShareChannel.WECHAT_FRIENDS)
                ShareChannel.QQ -> ShareItem("QQ", ShareChannel.QQ)
                ShareChannel.PHONE -> ShareItem("保存到手机", ShareChannel.PHONE)
                ShareChannel.GENERATE_LONG_PIC -> ShareItem("生成长图", ShareChannel.GENERATE_LONG_PIC)
                ShareChannel.SAVE_LOCAL -> ShareItem("保存至本地", ShareChannel.SAVE_LOCAL)
            }
            items.add(item)
        }

        notifyDataSetChanged()
    }

    /**
     * An empty list returns before clearing, so the previous rows stay shown; otherwise the old
     * rows are dropped and rebuilt.
     */
    fun setData(datas: List<ShareChannel>) {
        if (datas.isEmpty()) return
        items.clear()
        buildItems(datas)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShareViewHolder) {
            val item = items[position]
            holder.title.text = item.title
            // The icon is looked up from the channel on every bind rather than stored in the row.
            Glide.with(holder.icon).load(getIconRes(item.channel)).into(holder.icon)
            holder.itemView.setOnClickListener {
                onItemClick(it, item)
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.layout_share_item, parent, false)
        // Item width divides the screen by the item count, at most four per row
        val layoutParams = when (items.size) {
            2 -> RecyclerView.LayoutParams(ScreenUtil.screenWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT)
            3 -> RecyclerView.LayoutParams(ScreenUtil.screenWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT)
            else -> RecyclerView.LayoutParams(ScreenUtil.screenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        view.layoutParams = layoutParams
        return ShareViewHolder(view)
    }

    private fun onItemClick(
        view: View,
        item: ShareItem,
    ) {
        // Ignore rapid repeated clicks
        if (!ThrottleGate.instance.isWithinInterval()) {
            // With no listener set, the tap is dropped without effect.
            listener?.onClick(activity, item.channel)
        }
    }

    private var listener: OnShareClickListener? = null

    fun setOnShareClickListener(listener: OnShareClickListener) {
        this.listener = listener
    }

    fun interface OnShareClickListener {
        fun onClick(
            activity: Activity,
            channel: ShareChannel,
        )
    }

    class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_share_item)
        val container: RelativeLayout = itemView.findViewById(R.id.rl_qb_share_item)
        val title: TextView = itemView.findViewById(R.id.tv_share_item)
    }
}
