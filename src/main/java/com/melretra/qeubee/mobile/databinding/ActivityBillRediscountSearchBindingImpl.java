/*
 * Concrete binding for activity_bill_rediscount_search. mapBindings collects the views listed in
 * sViewsWithIds into a 10-slot array, and the constructor casts those slots into the superclass
 * fields. The layout has no variables or expressions, so binding work reduces to setting and
 * clearing dirty flags.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityBillRediscountSearchBindingImpl extends ActivityBillRediscountSearchBinding {

    /**
     * Slot 0 is the root LinearLayout, so the nine ids take slots 1 to 9. Each slot number must
     * agree with the index the constructor reads; for example, search_header_layout is slot 6 and
     * becomes headerLayout.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds2.search_edit, 1);
        sViewsWithIds.put(ResourceIds2.cancel_text, 2);
        sViewsWithIds.put(ResourceIds2.result_layout, 3);
        sViewsWithIds.put(ResourceIds2.clear_icon, 4);
        sViewsWithIds.put(ResourceIds2.tag_layout, 5);
        sViewsWithIds.put(ResourceIds2.search_header_layout, 6);
        sViewsWithIds.put(ResourceIds2.confirm_text, 7);
        sViewsWithIds.put(ResourceIds2.empty_text, 8);
        sViewsWithIds.put(ResourceIds2.result_list, 9);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityBillRediscountSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    public ActivityBillRediscountSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, with searchEdit from slot 1, tagLayout from
        // slot 5, and so on; a wrong cast fails during construction with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (com.google.android.flexbox.FlexboxLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The initializer sets all bits after super returns. invalidateAll in the constructor then
     * leaves only 0x2, so a rebind stays pending until executeBindings clears it.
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
