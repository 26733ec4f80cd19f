package baseadapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter base: holds the rows, binds each through [bindItem] and creates holders through
 * [createViewHolder].
 */
abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val items = ArrayList<T>()

    val currentList: List<T>
        get() = items

    /** Replaces all rows (null clears them), then runs commitCallback. */
    open fun submitList(list: List<T>?, commitCallback: Runnable?) {
        items.clear()
        list?.let(items::addAll)
        notifyDataSetChanged()
        commitCallback?.run()
    }

    /** Replaces one row and redraws only it. */
    fun updateItemAt(index: Int, item: T) {
        items[index] = item
        notifyItemChanged(index)
    }

    fun getItem(position: Int): T? = items.getOrNull(position)

    abstract fun bindItem(holder: VH, position: Int, item: T?)

    abstract fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        createViewHolder(parent.context, parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = bindItem(holder, position, getItem(position))
}
