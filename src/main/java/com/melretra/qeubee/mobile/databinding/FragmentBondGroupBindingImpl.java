/*
 * Concrete binding for the bond group layout that finds the root and its four tagged children in
 * one pass, using a static id-to-slot table. It wraps the header and add-action views in their own
 * bindings. It declares no variables and no observable fields, so the only state is a dirty mask.
 * The constructor and invalidateAll set the mask, requestRebind schedules a pass, and
 * executeBindings clears it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;

import app.resources.ResourceIds2;

public class FragmentBondGroupBindingImpl extends FragmentBondGroupBinding {
    // Maps view ids to their slot in the mapped bindings array
    public static final SparseIntArray idMap;

    /**
     * Bit mask of pending rebinds. Any non-zero value means hasPendingBindings reports true. Reads
     * and writes are guarded by synchronizing on this binding.
     */
    public long dirtyFlags;

    /**
     * Root of the layout, taken from slot 0 of the mapped views.
     */
    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        idMap = sparseIntArray;
        // Slots 1 to 4 follow the order of the superclass constructor arguments: header, add
        // action, refresh state, recycler. Slot 0 is kept for the root.
        sparseIntArray.put(ResourceIds2.bondListHeader, 1);
        sparseIntArray.put(ResourceIds2.optionAddAction, 2);
        sparseIntArray.put(ResourceIds2.groupRefreshLayout, 3);
        sparseIntArray.put(ResourceIds2.groupRecyclerView, 4);
    }

    public FragmentBondGroupBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Asks mapBindings for an array of 5 slots, one for the root plus one for each id in
        // idMap, and passes it to the array constructor.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, null, idMap));
    }

    @Override
    public void executeBindings() {
        // Nothing is bound from variables, so a pass only clears the dirty mask.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Slots 1 and 2 are wrapped in their own bindings only when present, so header or addAction
     * can be null if the layout lacks that child. Slots 3 and 4 are cast directly and may also be
     * null.
     */
    public FragmentBondGroupBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0,
                objArr[1] != null ? LayoutBondListHeaderBinding.bind((View) objArr[1]) : null,
                objArr[2] != null ? LayoutOptionAddActionBinding.bind((View) objArr[2]) : null,
                (PageRefreshStateLayout) objArr[3], (RecyclerView) objArr[4]);
        // Marks every bit dirty until invalidateAll narrows the mask to 1 and requests the first
        // pass.
        this.dirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        // Clears the root's layout tag, then setRootTag tags the view with this binding so a later
        // lookup can find it.
        constraintLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit and schedules a rebind. Calling it while a pass is pending just
     * sets the same bit again.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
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
