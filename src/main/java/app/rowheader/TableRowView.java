/*
 * Declares what a table row view must support: binding whole models, a patch between two models,
 * or a view binding with callbacks, plus scroll state, selection, editing and recycling.
 */
package app.rowheader;

import com.melretra.qeubee.ui.databinding.WidgetTableViewBinding;

import app.tablediff.TableModel;
import app.tablediff.TablePatch;

public interface TableRowView {

    void bindRange(TableModel previousStatic, TableModel currentStatic, TablePatch patch, int rightX);

    void bindBinding(WidgetTableViewBinding binding, TableRenderCallbacks callbacks);

    void bindItem(TableModel item, int rightX);

    void setRowState(TableScrollState state);

    void reset();

    void refresh();

    void setEditable(boolean editable);

    void setSelectedIndex(int selectedIndex);

    void clearSelection();

    TableScrollState getRowState();

    void recycle();

    boolean isEditing();
}
