/*
 * Shows a grid of function entries, each with an icon, a title and an edit badge, and sends taps
 * to listeners or to an EventBus event. setData fills the list and sets mode, editMode and
 * closeOnClick together, and binding and click handling read those shared fields. In edit mode,
 * mode 0 shows a remove badge, and other modes show an add badge on items whose hasAdd is false.
 * Badge and cell taps in edit mode go to OnFuncItemClickListener. Outside edit mode a tap posts a
 * GridEventBean. The "More" entry goes to OnMoreClickListener in any mode, or opens
 * HomeGridMoreActivity when that listener is not set.
 */
package app.home.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.util.ThrottleGate
import channels.NewsChannelIds
import com.bumptech.glide.Glide
import com.melretra.base.bean.GridEventBean
import com.melretra.qeubee.mobile.home.HomeGridMoreActivity
import com.melretra.qeubee.mobile.home.bean.FuncDetailBean
import androidx.appcompat.content.res.AppCompatResources

class FuncGridAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal val items = mutableListOf<FuncDetailBean>()
    private var itemClickListener: OnFuncItemClickListener? = null
    private var moreClickListener: OnMoreClickListener? = null

    /**
     * Picks the badge in edit mode: 0 means remove, any other value means add. setData sets it to
     * -1 unless a mode is passed.
     */
    var mode = 0
    var editMode: Boolean = false
    /**
     * When true, a tap outside edit mode finishes the hosting Activity after the event is posted,
     * if the context is an Activity.
     */
    var closeOnClick: Boolean = false

    /**
     * 移动item位置
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // The insert index counts from the list after removal, so moving 1 to 3 in [a,b,c,d] gives
        // [a,c,d,b]. Both positions must lie within the current list.
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun getItems(): List<FuncDetailBean> = items

    /**
     * Every call resets closeOnClick, mode and editMode to the passed values or their defaults. A
     * null list is treated as empty and null entries are dropped.
     */
    fun setData(
        data: List<FuncDetailBean>?,
        closeOnClick: Boolean = false,
        mode: Int = -1,
        editMode: Boolean = false,
        excludeFunc: List<String>? = null
    ) {
        this.closeOnClick = closeOnClick
        this.mode = mode
        this.editMode = editMode
        items.apply {
            clear()
            addAll((data ?: emptyList()).filterNotNull())
        }
        // Entries whose code is listed in excludeFunc get hasAdd = false, so in a non-zero mode
        // they show the add badge and accept edit-mode taps.
        if(!excludeFunc.isNullOrEmpty()){
            items.forEach {
                if(excludeFunc.contains(it.code)){
                    it.hasAdd = false
                    (excludeFunc as MutableCollection<String?>).remove(it.code)
                }
            }
        }
        // The list contents and the mode flags can all change, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(ResourceIdsLayout.item_func_grid, parent, false)
        return FuncViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FuncViewHolder) {
            val item = items[position]

            // Without an image URL, the icon falls back to a drawable id looked up by the item's
            // code, and it is set only when an id is found.
            if(item.image.isNullOrEmpty()){
                NewsChannelIds.instance.getChannelId(item.code)?.let { id->
                    holder.icon.setImageDrawable(AppCompatResources.getDrawable(context,id))
                }
            }else{
                Glide.with(context)
                    .load(item.image)
                    .into(holder.icon)
            }

            holder.title.text = item.name ?: ""
            if(editMode){
                if(mode == 0){
                    // In remove mode the badge is hidden when one item is left, so the last entry
                    // cannot be removed through it.
                    if (items.size == 1) {
                        holder.editIcon.setImageDrawable(null)
                        holder.editIcon.visibility = View.GONE
                    } else {
                        holder.editIcon.setImageDrawable(
                            AppCompatResources.getDrawable(context, ResourceIdsMain.ic_grid_remove)
                        )
                        holder.editIcon.contentDescription = "移除"
                        holder.editIcon.visibility = View.VISIBLE
                    }
                }else{
                    if(item.hasAdd){
                        holder.editIcon.setImageDrawable(null)
                        holder.editIcon.visibility = View.GONE
                    }else{
                        holder.editIcon.setImageDrawable(
                            AppCompatResources.getDrawable(context, ResourceIdsMain.ic_grid_add)
                        )
                        holder.editIcon.contentDescription = "添加"
                        holder.editIcon.visibility = View.VISIBLE
                    }
                }
            }else{
                holder.editIcon.visibility = View.GONE
            }

            // Passes the item with the adapter's mode as read at click time, so the listener can
            // tell a removal from an addition by the mode.
            holder.editIcon.setOnClickListener {
                if(ThrottleGate.instance.isWithinInterval()){
                    return@setOnClickListener
                }
                itemClickListener?.onItemClick(item, mode)
            }

            holder.itemView.setOnClickListener {
                if(ThrottleGate.instance.isWithinInterval()){
                    return@setOnClickListener
                }
                // Entries with a null or empty code ignore taps.
                if(item.code.isNullOrEmpty()){
                    return@setOnClickListener
                }
                //更多
                if(item.code == "More"){
                    // This check comes before the editMode check, so "More" behaves the same in
                    // edit mode and in normal mode.
                    if(moreClickListener != null){
                        moreClickListener!!.onMoreClick(item.code)
                        return@setOnClickListener
                    }else{
                        context.startActivity(
                            Intent(context,HomeGridMoreActivity::class.java)
                        )
                        return@setOnClickListener
                    }
                }
                // In edit mode a tap on the cell is reported only for items not yet added. Taps on
                // added items do nothing.
                if(editMode){
                    if(!item.hasAdd){
                        itemClickListener?.onItemClick(item, mode)
                    }
                }else{
                    //点击直播
                    if(item.code == "Qeubee_Live"){
                        // The live entry also notifies the more listener, and the event below is
                        // still posted for it.
                        moreClickListener?.onMoreClick(item.code)
                    }
                    // Subscribers get the code, name and jump URL of the tapped entry.
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                        GridEventBean(
                            item.code,
                            item.name,
                            item.jumpUrl
                        )
                    )
                    if(closeOnClick){
                        if(context is Activity){
                            context.finish()
                        }
                    }
                }
            }
        }
    }

    fun setItemClickListener(listener: OnFuncItemClickListener) {
        this.itemClickListener = listener
    }

    fun setMoreClickListener(listener: OnMoreClickListener) {
        this.moreClickListener = listener
    }

    class FuncViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(ResourceIds2.iv_icon)
        val title: TextView = itemView.findViewById(ResourceIds2.tv_title)
        val editIcon: ImageView = itemView.findViewById(ResourceIds2.iv_edit)
    }

    /**
     * type receives the adapter's mode at the moment of the click.
     */
    interface OnFuncItemClickListener {
        fun onItemClick(item: FuncDetailBean,type: Int)
    }
    interface OnMoreClickListener {
        fun onMoreClick(type: String?)
    }
}
