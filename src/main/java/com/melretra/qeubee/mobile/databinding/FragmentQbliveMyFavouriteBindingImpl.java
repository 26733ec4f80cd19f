/*
 * Concrete binding for FragmentQbliveMyFavouriteBinding that finds the tabs and view_pager views
 * once and keeps only a pending-rebind flag. mapBindings fills a three-slot array whose indices
 * come from sViewsWithIds, and the constructor casts those slots into the superclass fields.
 * invalidateAll marks the binding dirty and requests a rebind, and executeBindings just clears the
 * flag.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class FragmentQbliveMyFavouriteBindingImpl extends FragmentQbliveMyFavouriteBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // tabs goes to slot 1 and view_pager to slot 2; slot 0 stays for the ConstraintLayout
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds2.tabs, 1);
        sViewsWithIds.put(ResourceIds2.view_pager, 2);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Non-zero from the start, and then overwritten by invalidateAll at the end of the
     * constructor.
     */
    public long mDirtyFlags = -1L;

    public FragmentQbliveMyFavouriteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    public FragmentQbliveMyFavouriteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.tabs.TabLayout) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the tag from the root before setRootTag links the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No variables exist to apply, so running bindings only marks the binding clean.
            mDirtyFlags = 0;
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable ID without keeping the value; there is no field to hold one.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, because a local field count of 0 was passed up, so this never asks
        // for a rebind.
        return false;
    }
}
