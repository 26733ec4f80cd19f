/*
 * Binds a layout whose root LinearLayout holds a tab strip and one other view, and finds both
 * views once in the constructor. No variables are bound, so the binding pass only clears the dirty
 * flag. The constructor maps the views, registers the binding on the root and calls invalidateAll,
 * which makes mDirtyFlags nonzero and requests a rebind. hasPendingBindings reports true from then
 * until executeBindings sets the flag back to zero.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class FragmentBondDetailCirculationBondBindingImpl extends FragmentBondDetailCirculationBondBinding {

    /**
     * Maps a view id to its slot in the array that mapBindings returns. Slot 0 is the root, so the
     * tab strip lands in slot 1 and the other view in slot 2.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds2.tabLayout, 1);
        sViewsWithIds.put(ResourceIds2.viewpager, 2);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;

    public FragmentBondDetailCirculationBondBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 3 sets the array size: the root plus the two ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    public FragmentBondDetailCirculationBondBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
                mDirtyFlags = 0x1L;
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
