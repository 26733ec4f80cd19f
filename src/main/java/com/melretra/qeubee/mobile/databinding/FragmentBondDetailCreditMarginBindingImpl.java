/*
 * Concrete binding for the credit-margin layout: a root FrameLayout with a TextView and a
 * RecyclerView, found once in the constructor and passed to the parent's final fields. There are
 * no variables or observable fields, so executeBindings only clears mDirtyFlags, and invalidateAll
 * marks it dirty and requests a rebind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class FragmentBondDetailCreditMarginBindingImpl extends FragmentBondDetailCreditMarginBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The text view is slot 1 and the list is slot 2. The constructor passes slot 2 first
        // because the parent constructor takes the list before the text.
        sViewsWithIds.put(ResourceIds2.textView, 1);
        sViewsWithIds.put(ResourceIds2.recyclerView, 2);
    }
    /**
     * The starting value of -1 is replaced by 0x2 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;
    public final FrameLayout mboundView0;

    public FragmentBondDetailCreditMarginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    public FragmentBondDetailCreditMarginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then records this binding on the root so the
        // binding can be found from the view later.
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
        // Nothing is stored, and true comes back for any id or value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
