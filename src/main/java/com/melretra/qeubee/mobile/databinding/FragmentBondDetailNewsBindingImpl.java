/*
 * Concrete binding for the news layout: the root LinearLayout holds a tab strip and a frame, found
 * once in the constructor and passed to the parent. There are no variables, so executeBindings
 * only sets mDirtyFlags to zero, and invalidateAll sets it to 0x2 and requests a rebind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class FragmentBondDetailNewsBindingImpl extends FragmentBondDetailNewsBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The tab strip goes to slot 1 and the frame to slot 2. Slot 0 is the root, so mapBindings
        // is asked for 3.
        sViewsWithIds.put(ResourceIds2.tabLayout, 1);
        sViewsWithIds.put(ResourceIds2.frameLayout, 2);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;

    public FragmentBondDetailNewsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    public FragmentBondDetailNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then stores this binding on the root for later
        // lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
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

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so returning false reports nothing to rebind.
        return false;
    }
}
