/*
 * Adapts a TableRowBinder to the ViewBinding interface by returning the binder's row container as
 * the root view.
 */
package com.melretra.qeubee.ui.cell.renderer

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.rowheader.TableRowBinder

internal class RowDrivenRowBinding(
    val controller: TableRowBinder,
) : ViewBinding {
    override fun getRoot(): LinearLayout = controller.rowContainer
}
