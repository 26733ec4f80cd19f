/*
 * A base RecyclerView holder that can inflate its own item layout, finds child views by id through
 * a per-holder cache, and offers chainable text setters built on that lookup.
 */
package app.ui.holder

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    constructor(@LayoutRes layoutRes: Int, parent: ViewGroup) : this(
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    )

    /**
     * Caches found views by id; a miss is not cached, so an absent id is searched again on every
     * call.
     */
    private val views = SparseArray<View>()

    fun requireView(@IdRes id: Int): View = findView(id) ?: error("No view found with id $id")

    fun findView(@IdRes id: Int): View? = views[id] ?: itemView.findViewById<View>(id)
        ?.also { views.put(id, it) }

    /**
     * Throws if the id is missing or its view is not a TextView; returns this so calls can be
     * chained.
     */
    fun setTextResource(@IdRes id: Int, @StringRes stringResId: Int): BaseViewHolder {
        (requireView(id) as TextView).setText(stringResId)
        return this
    }

    fun setTextValue(@IdRes id: Int, value: CharSequence): BaseViewHolder {
        (requireView(id) as TextView).text = value
        return this
    }


}
