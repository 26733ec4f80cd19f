/*
 * Concrete data binding for the stock list management layout. The constructor has mapBindings fill
 * a seven-slot array from the root, wraps the header and footer slots in their own bindings when
 * present, and passes the typed views to the parent constructor. A long of dirty bits tracks
 * pending work: invalidateAll sets a bit and requests a rebind, and executeBindings clears the
 * bits. This layout has no variables or observed fields, so nothing else changes on a rebind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;

public class ActivityStockListManageBindingImpl extends ActivityStockListManageBinding  {

    /**
     * Maps each view ID to its slot in the array that mapBindings fills; slot 0 is the root, so
     * these IDs use slots 1 to 6.
     */
    public static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ResourceIds2.list_header, 1);
        viewIdMap.put(ResourceIds2.list_footer, 2);
        viewIdMap.put(ResourceIds2.title_bar, 3);
        viewIdMap.put(ResourceIds2.search_input, 4);
        viewIdMap.put(ResourceIds2.recycler_view, 5);
        viewIdMap.put(ResourceIds2.list_container, 6);
    }

    public final ConstraintLayout rootLayout;

    // Dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Clears the dirty bits under the lock; there are no expressions to evaluate. The bits start
     * with every bit set, so a new instance reports pending bindings until this runs.
     */
    @Override
    public void executeBindings() {
            synchronized (this) {
                    mDirtyFlags = 0;
            }
    }

    @Override
    public boolean hasPendingBindings() {
            synchronized (this) {
                    if (mDirtyFlags != 0) {
                            return true;
                    }
            }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public ActivityStockListManageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots are needed: the root in slot 0 plus the six IDs in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIdMap));
    }
    public ActivityStockListManageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,0
            ,(LinearLayout) bindings[6]
            ,(EditText) bindings[4]
            ,(bindings[2] != null) ? LayoutStockManageListFooterBinding.bind((View) bindings[2]) : null
            ,(bindings[1] != null) ? LayoutStockManageListHeaderBinding.bind((View) bindings[1]) : null
            ,(RecyclerView) bindings[5]
            ,(TitleBar) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag associates this binding with root.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
