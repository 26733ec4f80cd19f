/*
 * Concrete binding for the history-issue layout: the root LinearLayout contains a title, a header,
 * a horizontal scroll view, a content area and a list, all found once in the constructor. No
 * variables are bound, so executeBindings only clears mDirtyFlags. invalidateAll sets the flag
 * nonzero and requests a rebind, and hasPendingBindings stays true until the next executeBindings.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class FragmentBondDetailHistoryIssueBindingImpl extends FragmentBondDetailHistoryIssueBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 follow the order of the lines here. Slot 0 is the root, which is why
        // mapBindings is asked for 6 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds2.titleView, 1);
        sViewsWithIds.put(ResourceIds2.headerLayout, 2);
        sViewsWithIds.put(ResourceIds2.horizontalScrollView, 3);
        sViewsWithIds.put(ResourceIds2.contentLayout, 4);
        sViewsWithIds.put(ResourceIds2.issueRecyclerView, 5);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;

    public FragmentBondDetailHistoryIssueBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    public FragmentBondDetailHistoryIssueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor takes scroll, header, content, list and title in that order, so
        // the slots go in as 3, 2, 4, 5, 1. The issueRecyclerView id in slot 5 becomes the
        // recyclerView field.
        super(bindingComponent, root, 0
            , (com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then records this binding on the root.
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
        return false;
    }
}
