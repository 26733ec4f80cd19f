/*
 * Fills in FragmentHistoricalBondDealBinding for a layout with no bound variables or observed
 * fields. The constructor maps the layout's views into an array slot per id. It passes the list
 * and empty text up, clears the root's tag and registers this binding on the root. It then marks
 * the binding dirty and requests a rebind, and executeBindings only clears the dirty flags.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds2;

public class FragmentHistoricalBondDealBindingImpl extends FragmentHistoricalBondDealBinding  {

    /**
     * Maps each view id to its slot in the array from mapBindings: empty_text to 1 and list to 2.
     * Slot 0 is read as the root frame.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ResourceIds2.empty_text, 1);
        viewIdMap.put(ResourceIds2.list, 2);
    }
    public final android.widget.FrameLayout rootFrame;

    /**
     * Starts at -1, so hasPendingBindings reports true until invalidateAll and executeBindings
     * have run.
     */
    public long dirtyFlags = -1L;
    @Override
    public void executeBindings() {
        // The flags are read and written under this binding's monitor, so a rebind and a pending
        // check see a consistent value.
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }
    public FragmentHistoricalBondDealBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size of 3 covers slot 0 for the root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }
    public FragmentHistoricalBondDealBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The root view is read from slot 0 and must be a FrameLayout for this cast.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clears the tag used for view mapping, then stores this binding as the root's tag.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets the single 0x2 bit, so hasPendingBindings returns true until executeBindings
            // resets the flags to 0.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted, even though this layout has none to store.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
