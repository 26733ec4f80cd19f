/*
 * Looks up the row container and title view once per inflated row, so binding can set text and
 * clicks without repeated lookups.
 */
package com.melretra.qeubee.mobile.tool

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds2

internal class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val container: LinearLayout = itemView.findViewById(ResourceIds2.itemContainer)
    val titleView: TextView = itemView.findViewById(ResourceIds2.itemTitle)
}
