/*
 * Concrete binding for activity_bill_publish. The static table sViewsWithIds tells mapBindings
 * which child ids to collect, and the constructor turns the filled array into the typed fields of
 * the superclass. The layout binds no variables or expressions, so the dirty-flag methods only
 * record that a rebind was requested and clear that record when executeBindings runs.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityBillPublishBindingImpl extends ActivityBillPublishBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the 19
     * ids use slots 1 to 19 and the array size passed to mapBindings is 20. Each slot must match
     * the index the constructor reads; for example, tags_layout is slot 7, which becomes
     * tagsLayout.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds2.type_layout, 1);
        sViewsWithIds.put(ResourceIds2.submit_text, 2);
        sViewsWithIds.put(ResourceIds2.add_icon, 3);
        sViewsWithIds.put(ResourceIds2.scroll_view, 4);
        sViewsWithIds.put(ResourceIds2.selected_layout, 5);
        sViewsWithIds.put(ResourceIds2.attach_layout, 6);
        sViewsWithIds.put(ResourceIds2.tags_layout, 7);
        sViewsWithIds.put(ResourceIds2.bottom_layout, 8);
        sViewsWithIds.put(ResourceIds2.title_edit, 9);
        sViewsWithIds.put(ResourceIds2.remark_edit, 10);
        sViewsWithIds.put(ResourceIds2.amount_edit, 11);
        sViewsWithIds.put(ResourceIds2.label_four_text, 12);
        sViewsWithIds.put(ResourceIds2.date_layout, 13);
        sViewsWithIds.put(ResourceIds2.label_one_text, 14);
        sViewsWithIds.put(ResourceIds2.arrow_icon, 15);
        sViewsWithIds.put(ResourceIds2.publish_content_layout, 16);
        sViewsWithIds.put(ResourceIds2.close_icon, 17);
        sViewsWithIds.put(ResourceIds2.label_two_text, 18);
        sViewsWithIds.put(ResourceIds2.label_three_text, 19);
    }
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public ActivityBillPublishBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and places each view whose id is in the table
        // at that id's slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }
    public ActivityBillPublishBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor order, not slot order;
        // publish_content_layout reaches contentLayout through slot 16.
        super(bindingComponent, root, 0
            , (com.google.android.flexbox.FlexboxLayout) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (com.google.android.flexbox.FlexboxLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.google.android.flexbox.FlexboxLayout) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (com.google.android.flexbox.FlexboxLayout) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's own tag; setRootTag then stores this binding as the root's tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set. The initializer runs after super returns, and invalidateAll then
     * narrows the value to 0x2 before the constructor ends.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * There is nothing to evaluate, so running bindings only clears the flags, and
     * hasPendingBindings reports false until the next invalidateAll.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
