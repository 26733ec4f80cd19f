/*
 * Binds the issue detail layout's views into the fields of its abstract parent and keeps a dirty
 * flag for rebinding. mapBindings fills an eight-slot array using the id table. The second
 * constructor casts the slots into the parent fields and ends with invalidateAll.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityObvaRixIssueDetailBindingImpl extends ActivityObvaRixIssueDetailBinding {

    /**
     * Uses slots 1 to 7, with slot 0 kept for the root-level LinearLayout, hence the size of 8
     * passed to mapBindings.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds2.titleBar, 1);
        sViewsWithIds.put(ResourceIds2.emptyText, 2);
        sViewsWithIds.put(ResourceIds2.headerContainer, 3);
        sViewsWithIds.put(ResourceIds2.scrollView, 4);
        sViewsWithIds.put(ResourceIds2.bodyContainer, 5);
        sViewsWithIds.put(ResourceIds2.refreshLayout, 6);
        sViewsWithIds.put(ResourceIds2.detailRecyclerView, 7);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityObvaRixIssueDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    public ActivityObvaRixIssueDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are read in the parent's order: slots 4, 3, 5, 6, 7, 1, 2. The view with id
        // scrollView sits in slot 4 and becomes the hs field, and detailRecyclerView, in slot 7,
        // becomes recyclerView.
        super(bindingComponent, root, 0
            , (com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.melretra.qeubee.ui.view.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value keeps hasPendingBindings true until executeBindings resets it.
                mDirtyFlags = 0x2L;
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
        // With no variables, executeBindings only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without keeping the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
