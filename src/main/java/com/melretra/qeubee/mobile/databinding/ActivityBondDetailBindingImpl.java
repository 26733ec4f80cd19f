/*
 * Wires the views of a bond detail layout into the fields of its abstract binding and tracks
 * whether a rebind is pending. The static table gives each view id a slot in the array that
 * mapBindings fills. The second constructor casts those slots into the superclass fields and then
 * calls invalidateAll. No variables or observable fields are bound, so a rebind only clears the
 * dirty flags.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityBondDetailBindingImpl extends ActivityBondDetailBinding  {

    /**
     * Maps view ids to slots 1 through 15 of the bindings array. Slot 0 holds the root-level
     * RelativeLayout, which is why mapBindings is asked for 16 entries.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds2.bottomActions, 1);
        sViewsWithIds.put(ResourceIds2.titleBar, 2);
        sViewsWithIds.put(ResourceIds2.backImage, 3);
        sViewsWithIds.put(ResourceIds2.titleText, 4);
        sViewsWithIds.put(ResourceIds2.subTitleText, 5);
        sViewsWithIds.put(ResourceIds2.contentLayout, 6);
        sViewsWithIds.put(ResourceIds2.topLayout, 7);
        sViewsWithIds.put(ResourceIds2.titleMoreImage, 8);
        sViewsWithIds.put(ResourceIds2.titleActionImage, 9);
        sViewsWithIds.put(ResourceIds2.refreshLayout, 10);
        sViewsWithIds.put(ResourceIds2.appBarLayout, 11);
        sViewsWithIds.put(ResourceIds2.collapsingToolbar, 12);
        sViewsWithIds.put(ResourceIds2.tabLayout, 13);
        sViewsWithIds.put(ResourceIds2.tabMoreImage, 14);
        sViewsWithIds.put(ResourceIds2.viewPager, 15);
    }
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public ActivityBondDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    public ActivityBondDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument reads the slot its id was given in the table: appBarLayout was put at 11,
        // so bindings[11] becomes the AppBarLayout. The arguments follow the superclass parameter
        // order, not the slot numbers. Slot 1 holds an included layout, which is wrapped by its
        // own binding class, or passed as null when no view filled that slot.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (bindings[1] != null) ? com.melretra.qeubee.mobile.databinding.LayoutBondDetailBottomActionsBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[10]
            , (com.google.android.material.tabs.TabLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[12]
            , (androidx.viewpager2.widget.ViewPager2) bindings[15]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);

        // setRootTag attaches this binding to the root view so the library can find it later.
        // invalidateAll comes last because it schedules a rebind, which should only happen after
        // every field is assigned.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks the binding dirty. Here 0x2 overwrites the all-ones
                // field initializer, which ran before the constructor body.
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
            // Nothing is bound, so executing bindings only resets the flags. After that,
            // hasPendingBindings reports false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variable id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
