/*
 * Implements the fragment_market_drive binding. It pulls the root LinearLayout, the refresh layout
 * and the list out of one mapBindings pass into a three-slot array. No variables are bound, so
 * executeBindings only resets the dirty flags that invalidateAll sets.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentElroLioBindingImpl extends FragmentElroLioBinding {
    /**
     * Slot indexes must match the constructor's casts: refresh_view goes to slot 1, drive_list to
     * slot 2, and the root stays in slot 0.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ResourceIds2.refresh_view, 1);
        viewIdMap.put(ResourceIds2.drive_list, 2);
    }

    @NonNull
    public final LinearLayout rootLayout;

    public long dirtyFlags = -1;

    public FragmentElroLioBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        // 3 is the array size: the root plus the two mapped ids.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 3, null, viewIdMap));
    }

    public FragmentElroLioBindingImpl(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View rootView,
            @NonNull Object[] bindings) {
        // Slot 2 becomes driveList and slot 1 becomes refreshLayout. The order is reversed
        // relative to viewIdMap because the parent constructor takes the list first.
        super(bindingComponent, rootView, 0, (RecyclerView) bindings[2], (SmartRefreshLayout) bindings[1]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        // Records this binding on rootView so later lookups for that view return this instance.
        setRootTag(rootView);
        // Sets the flags nonzero and requests a rebind, so a binding pass is pending from the
        // start.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The binding counts as pending while any flag bit is set.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No expressions to evaluate, so a bind pass only clears the flags.
            dirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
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
