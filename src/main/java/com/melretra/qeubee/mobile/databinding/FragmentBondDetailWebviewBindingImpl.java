/*
 * Concrete binding for a layout whose root is the web view itself. mapBindings fills a one-slot
 * array, and slot 0 becomes the parent's webView field. No variables are bound, so executeBindings
 * only clears the mDirtyFlags value that invalidateAll sets.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentBondDetailWebviewBindingImpl extends FragmentBondDetailWebviewBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        // Null because no view ids are mapped, so mapBindings fills only the root slot.
        sViewsWithIds = null;
    }
    public long mDirtyFlags = -1L;

    public FragmentBondDetailWebviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 1: the root alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }
    public FragmentBondDetailWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.melretra.qeubee.mobile.market.ui.bonddetail.card.BondDetailWebView) bindings[0]
            );
        // The root and webView are the same object, so its plain tag is cleared here before
        // setRootTag stores this binding on it.
        this.webView.setTag(null);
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
        return false;
    }
}
