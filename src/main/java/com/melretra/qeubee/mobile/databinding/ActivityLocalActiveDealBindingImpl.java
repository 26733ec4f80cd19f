/*
 * Concrete binding for activity_local_active_deal that resolves nine child views into array slots,
 * hands them to the superclass and tracks pending rebinds in one flag. mapBindings fills the array
 * using childIdIndexes. The constructor casts slots 1 to 9 and treats slot 0 as the root.
 * invalidateAll marks the binding dirty until executeBindings clears it, and nothing is bound from
 * variables or observed fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityLocalActiveDealBindingImpl extends ActivityLocalActiveDealBinding {
    /**
     * Nine IDs in slots 1 to 9, plus the root in slot 0, give the array length of 10.
     */
    public static final SparseIntArray childIdIndexes = new SparseIntArray();
    public long dirtyFlags;
    public final LinearLayout rootLayout;

    static {
        childIdIndexes.put(ResourceIds2.title_bar, 1);
        childIdIndexes.put(ResourceIds2.tab_layout, 2);
        childIdIndexes.put(ResourceIds2.info_text, 3);
        childIdIndexes.put(ResourceIds2.refresh_layout, 4);
        childIdIndexes.put(ResourceIds2.list_recycler_view, 5);
        childIdIndexes.put(ResourceIds2.header_scroll_view, 6);
        childIdIndexes.put(ResourceIds2.content_layout, 7);
        childIdIndexes.put(ResourceIds2.deal_recycler_view, 8);
        childIdIndexes.put(ResourceIds2.close_icon, 9);
    }

    public ActivityLocalActiveDealBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 10, null, childIdIndexes));
    }

    public ActivityLocalActiveDealBindingImpl(DataBindingComponent component, View root, Object[] objects) {
        // objects[6] (header_scroll_view) becomes tabScrollView, objects[3] (info_text) becomes
        // emptyText and objects[8] (deal_recycler_view) becomes dealRecyclerView. The 0 is
        // localFieldCount, consistent with onFieldChange observing nothing.
        super(component, root, 0, (HorizontalScrollView) objects[6], (LinearLayout) objects[7], (SmartRefreshLayout) objects[4], (RecyclerView) objects[5], (RecyclerView) objects[8], (TabLayout) objects[2], (TextView) objects[3], (TitleBar) objects[1], (ImageView) objects[9]);
        // Overwritten with 2 by invalidateAll before the constructor returns.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) objects[0];
        // The tag is cleared before setRootTag links the binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Last step, once every field exists, because it schedules a rebind.
        invalidateAll();
    }

    /**
     * Only clears dirtyFlags, since there is no view state to write.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the 2 set by invalidateAll, counts as pending until h()
            // clears it.
            return this.dirtyFlags != 0;
        }
    }

    /**
     * The lock covers only the flag, and requestRebind runs after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Accepts any variableId and ignores the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Returns false because no field is observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
