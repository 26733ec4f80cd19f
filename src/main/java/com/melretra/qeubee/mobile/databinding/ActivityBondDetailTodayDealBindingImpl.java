/*
 * Binds the today-deal layout's views to the fields declared by its abstract parent and keeps a
 * dirty flag for rebinding. mapBindings fills a five-slot array using the id table. The second
 * constructor casts the slots into the parent fields and ends by invalidating.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityBondDetailTodayDealBindingImpl extends ActivityBondDetailTodayDealBinding {

    /**
     * Ids get slots 1 to 4. Slot 0 is the root-level LinearLayout, hence the size of 5 passed to
     * mapBindings.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds2.titleBar, 1);
        sViewsWithIds.put(ResourceIds2.dealCountText, 2);
        sViewsWithIds.put(ResourceIds2.tabLayout, 3);
        sViewsWithIds.put(ResourceIds2.contentContainer, 4);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityBondDetailTodayDealBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    public ActivityBondDetailTodayDealBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so slots are read as 2, 4, 3, 1. For
        // example, contentContainer was put at 4 and arrives as the FrameLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (com.melretra.qeubee.ui.view.TitleBar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Sets a nonzero flag, so hasPendingBindings returns true until executeBindings
                // clears it.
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
        synchronized(this) {
            // No variables are bound, so clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
