/*
 * Concrete binding for activity_industry_stock_rank that locates 27 child views plus the root once
 * and tracks whether a rebind is pending. The static childIdIndexes table maps each view ID to a
 * slot in the array that ViewDataBinding.mapBindings fills. The three-argument constructor then
 * casts each slot and passes it to the superclass in parameter order. No variables or observed
 * fields exist, so executeBindings only clears the dirty flags that invalidateAll sets. The flag
 * field is read and written under the instance lock.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityIndustryStockRankBindingImpl extends ActivityIndustryStockRankBinding {
    /**
     * Slots run from 1 to 27 and no ID maps to slot 0, which the constructor reads as the root.
     * Adding a view needs a new entry here, a larger array size in the two-argument constructor
     * and a new cast in the superclass call.
     */
    public static final SparseIntArray childIdIndexes = new SparseIntArray();
    public long dirtyFlags;
    public final LinearLayout rootLayout;

    static {
        childIdIndexes.put(ResourceIds2.title_bar, 1);
        childIdIndexes.put(ResourceIds2.bottom_layout, 2);
        childIdIndexes.put(ResourceIds2.column_layout_one, 3);
        childIdIndexes.put(ResourceIds2.left_title_text, 4);
        childIdIndexes.put(ResourceIds2.price_text, 5);
        childIdIndexes.put(ResourceIds2.column_layout_four, 6);
        childIdIndexes.put(ResourceIds2.right_title_text, 7);
        childIdIndexes.put(ResourceIds2.count_text, 8);
        childIdIndexes.put(ResourceIds2.top_layout, 9);
        childIdIndexes.put(ResourceIds2.up_icon, 10);
        childIdIndexes.put(ResourceIds2.action_text, 11);
        childIdIndexes.put(ResourceIds2.name_text, 12);
        childIdIndexes.put(ResourceIds2.center_title_text, 13);
        childIdIndexes.put(ResourceIds2.value_text, 14);
        childIdIndexes.put(ResourceIds2.rate_text, 15);
        childIdIndexes.put(ResourceIds2.time_text, 16);
        childIdIndexes.put(ResourceIds2.empty_text, 17);
        childIdIndexes.put(ResourceIds2.down_icon, 18);
        childIdIndexes.put(ResourceIds2.column_layout_three, 19);
        childIdIndexes.put(ResourceIds2.volume_text, 20);
        childIdIndexes.put(ResourceIds2.column_layout_two, 21);
        childIdIndexes.put(ResourceIds2.change_text, 22);
        childIdIndexes.put(ResourceIds2.header_scroll_view, 23);
        childIdIndexes.put(ResourceIds2.column_layout_five, 24);
        childIdIndexes.put(ResourceIds2.refresh_layout, 25);
        childIdIndexes.put(ResourceIds2.recycler_view, 26);
        childIdIndexes.put(ResourceIds2.sort_text, 27);
    }

    public ActivityIndustryStockRankBindingImpl(DataBindingComponent component, View root) {
        // 28 is the root slot plus the 27 ID slots above. The null argument means no included
        // layouts are mapped.
        this(component, root, ViewDataBinding.mapBindings(component, root, 28, null, childIdIndexes));
    }

    public ActivityIndustryStockRankBindingImpl(DataBindingComponent component, View root, Object[] objects) {
        // Each cast must match the view type at that slot. For example, objects[4] holds
        // left_title_text and becomes leftTitleText, and objects[24] holds column_layout_five and
        // becomes llTitles. A wrong index either throws ClassCastException or quietly binds
        // another view of the same type. The literal 0 is localFieldCount.
        super(component, root, 0, (TextView) objects[4], (TextView) objects[13], (TextView) objects[7], (TextView) objects[17], (ObservableHorizontalScrollView) objects[23], (TextView) objects[12], (TextView) objects[14], (ImageView) objects[10], (ImageView) objects[18], (TextView) objects[22], (LinearLayout) objects[3], (LinearLayout) objects[21], (LinearLayout) objects[19], (LinearLayout) objects[6], (LinearLayout) objects[24], (TextView) objects[27], (SmartRefreshLayout) objects[25], (TextView) objects[8], (TextView) objects[16], (RelativeLayout) objects[9], (RelativeLayout) objects[2], (RecyclerView) objects[26], (TextView) objects[11], (TitleBar) objects[1], (TextView) objects[5], (TextView) objects[15], (TextView) objects[20]);
        // Starts with every bit set. invalidateAll below replaces it with 2 before the constructor
        // returns.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) objects[0];
        // The tag on the root is cleared before setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Must come after every field is set, because it schedules a rebind that can later call
        // executeBindings.
        invalidateAll();
    }

    /**
     * There is nothing to write to the views, so a pass only resets dirtyFlags to 0, after which
     * hasPendingBindings returns false.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    /**
     * True from construction until the first executeBindings, and again after each invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Sets the flag to 2 under the lock, then calls requestRebind after the lock is released, so
     * scheduling never runs while this instance is locked.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Accepts any variableId and value without storing them, so no input changes what the binding
     * does.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Returns false because localFieldCount is 0 and no observable field is registered, so no
     * change can mark the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
