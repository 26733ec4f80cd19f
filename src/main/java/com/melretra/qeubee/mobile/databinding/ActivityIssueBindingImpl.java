/*
 * Concrete binding for activity_issue that maps seven view IDs to array slots and casts the slots
 * into the superclass constructor. It keeps a dirty flag that invalidateAll sets and
 * executeBindings clears. There are no variables or observed fields, so a binding pass writes
 * nothing to the views.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityIssueBindingImpl extends ActivityIssueBinding {
    /**
     * IDs map to slots 1 to 7, and slot 0 is the root, so the array below has size 8.
     */
    public static final SparseIntArray childIdIndexes = new SparseIntArray();
    public long dirtyFlags;
    public final LinearLayout rootLayout;

    static {
        childIdIndexes.put(ResourceIds2.menu_icon, 1);
        childIdIndexes.put(ResourceIds2.action_text, 2);
        childIdIndexes.put(ResourceIds2.back_icon, 3);
        childIdIndexes.put(ResourceIds2.secondary_text, 4);
        childIdIndexes.put(ResourceIds2.header_layout, 5);
        childIdIndexes.put(ResourceIds2.issue_recycler_view, 6);
        childIdIndexes.put(ResourceIds2.title_text, 7);
    }

    public ActivityIssueBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, childIdIndexes));
    }

    public ActivityIssueBindingImpl(DataBindingComponent component, View root, Object[] objects) {
        // objects[7] (title_text) becomes titleText, objects[4] (secondary_text) becomes emptyText
        // and objects[2] (action_text) becomes moreText. Each index must point at a view of the
        // cast type.
        super(component, root, 0, (TextView) objects[7], (ImageView) objects[3], (ImageView) objects[1], (RelativeLayout) objects[5], (RecyclerView) objects[6], (TextView) objects[4], (TextView) objects[2]);
        // The all-bits value is overwritten with 2 by invalidateAll before construction ends.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) objects[0];
        // Cleared before setRootTag ties this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after all fields are set, because it requests a rebind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Only the flag write is locked. requestRebind is called after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Accepts any id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Returns false because nothing is observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
