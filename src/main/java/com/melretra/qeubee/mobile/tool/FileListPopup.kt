/*
 * Shows the given strings as a list in a bottom popup and reports a tapped row's position to the
 * listener. onCreate runs after the layout from getImplLayoutId is inflated, finds the list and
 * close button, and wires the list to a ShareDialogAdapter.
 */
package com.melretra.qeubee.mobile.tool

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout

class FileListPopup(
    context: Context,
    val data: List<String>,
    val listener: IntCallback,
) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return ResourceIdsLayout.shareDialog
    }

    override fun onCreate() {
        super.onCreate()
        val rvList: RecyclerView = findViewById(ResourceIds2.rvList)
        val btnClose: TextView = findViewById(ResourceIds2.btnClose)
        rvList.setLayoutManager(LinearLayoutManager(context))
        val adapter = ShareDialogAdapter(context, this.data)
        rvList.setAdapter(adapter)
        // The adapter holds the listener and the popup does not dismiss itself on a row tap, so
        // only the close button or the listener closes it.
        adapter.setListener(this.listener)
        btnClose.setOnClickListener(View.OnClickListener { dismiss() })
    }
}
