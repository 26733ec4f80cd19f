/*
 * Adapts a list of strings to rows built from the share dialog item layout, showing each string as
 * a title. A tap on a row's container forwards that row's index to the listener set with
 * setListener.
 */
package com.melretra.qeubee.mobile.tool

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIdsLayout

internal class ShareDialogAdapter(private val context: Context, private val data: List<String>) :
    RecyclerView.Adapter<ItemViewHolder>() {
    private var listener: IntCallback? = null

    /**
     * If no listener has been set, a tap is ignored and does not fail.
     */
    private fun onItemClick(position: Int, view: View?) {
        if (this.listener != null) {
            this.listener!!.onValue(position)
        }
    }

    fun setListener(listener: IntCallback) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return this.data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(this.context).inflate(ResourceIdsLayout.shareDialogItem, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.titleView.setText(this.data.get(position))
        // The position captured at bind time is the index the listener receives, which matches the
        // data list as long as it is not changed.
        holder.container.setOnClickListener(View.OnClickListener { onItemClick(position, it) })
    }
}
