/*
 * Concrete binding for the stock group layout, with no variables and no observable fields. The
 * static table maps four view ids to slots in the array that mapBindings fills from the view tree.
 * The constructor passes slots 1 to 4 to the superclass, keeps slot 0 as the root ConstraintLayout
 * and marks the binding dirty. mDirtyFlags is shared under the instance lock: invalidateAll sets
 * it, hasPendingBindings reads it and executeBindings clears it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class FragmentStockGroupBindingImpl extends FragmentStockGroupBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ConstraintLayout mboundView0;

    /**
     * Starts at -1 (all bits set), so the binding counts as pending even before the constructor
     * calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds2.stock_group_option_add, 1);
        sViewsWithIds.put(ResourceIds2.stock_group_content, 2);
        sViewsWithIds.put(ResourceIds2.stock_group_refresh_state, 3);
        sViewsWithIds.put(ResourceIds2.stock_group_list, 4);
    }

    public FragmentStockGroupBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The array has five slots: index 0 for the root and indices 1 to 4 taken from
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    public FragmentStockGroupBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slot 1 can be empty, and then optionAddAction stays null instead of being bound through
        // LayoutOptionAddActionBinding.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[2]
                , bindings[1] != null ? LayoutOptionAddActionBinding.bind((android.view.View) bindings[1]) : null
                , (com.melretra.qeubee.ui.page.state.PageRefreshStateLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view; setRootTag then records this
        // binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is set, which is enough to make hasPendingBindings report true
                // until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound to any view, so executing only clears the pending state.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no field is watched, so a change never requests a rebind.
        return false;
    }
}
