/*
 * Concrete binding for the sector stock rank layout. A static table maps each view id to a slot,
 * mapBindings fills a 34-slot array from the inflated hierarchy, and the constructor hands the
 * slots to the abstract parent in that parent's parameter order. No variables or observed fields
 * are handled, so setVariable, onFieldChange and executeBindings change no views and only the
 * dirty flag is tracked. Construction marks the binding dirty and requests a rebind.
 * executeBindings later clears the flag, and hasPendingBindings reports that flag.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;

public class ActivitySectorStockRankBindingImpl extends ActivitySectorStockRankBinding  {

    /**
     * Slot 0 is left for the root view and the ids take slots 1 through 33, giving the 34 slots
     * passed to mapBindings. Slot numbers do not follow field order: stockRankScrollView maps to
     * 29 yet feeds the first view parameter.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds2.titleBar, 1);
        sViewsWithIds.put(ResourceIds2.stockRankRowTenth, 2);
        sViewsWithIds.put(ResourceIds2.stockRankRowFourth, 3);
        sViewsWithIds.put(ResourceIds2.stockRankLabelThird, 4);
        sViewsWithIds.put(ResourceIds2.stockRankLabelFourth, 5);
        sViewsWithIds.put(ResourceIds2.stockRankRowSixth, 6);
        sViewsWithIds.put(ResourceIds2.stockRankLabelSeventh, 7);
        sViewsWithIds.put(ResourceIds2.stockRankLabelEighth, 8);
        sViewsWithIds.put(ResourceIds2.stockRankRowEighth, 9);
        sViewsWithIds.put(ResourceIds2.stockRankLabelEleventh, 10);
        sViewsWithIds.put(ResourceIds2.stockRankLabelTwelfth, 11);
        sViewsWithIds.put(ResourceIds2.stockRankContentLayout, 12);
        sViewsWithIds.put(ResourceIds2.stockRankImageFirst, 13);
        sViewsWithIds.put(ResourceIds2.stockRankLabelFifteenth, 14);
        sViewsWithIds.put(ResourceIds2.stockRankRowThird, 15);
        sViewsWithIds.put(ResourceIds2.stockRankLabelFirst, 16);
        sViewsWithIds.put(ResourceIds2.stockRankLabelSecond, 17);
        sViewsWithIds.put(ResourceIds2.stockRankRowFifth, 18);
        sViewsWithIds.put(ResourceIds2.stockRankLabelFifth, 19);
        sViewsWithIds.put(ResourceIds2.stockRankLabelSixth, 20);
        sViewsWithIds.put(ResourceIds2.stockRankRowSeventh, 21);
        sViewsWithIds.put(ResourceIds2.stockRankLabelNinth, 22);
        sViewsWithIds.put(ResourceIds2.stockRankLabelTenth, 23);
        sViewsWithIds.put(ResourceIds2.stockRankImageSecond, 24);
        sViewsWithIds.put(ResourceIds2.stockRankRowSecond, 25);
        sViewsWithIds.put(ResourceIds2.stockRankLabelSixteenth, 26);
        sViewsWithIds.put(ResourceIds2.stockRankRowFirst, 27);
        sViewsWithIds.put(ResourceIds2.stockRankLabelThirteenth, 28);
        sViewsWithIds.put(ResourceIds2.stockRankScrollView, 29);
        sViewsWithIds.put(ResourceIds2.stockRankRowNinth, 30);
        sViewsWithIds.put(ResourceIds2.refreshLayout, 31);
        sViewsWithIds.put(ResourceIds2.stockRankRecyclerView, 32);
        sViewsWithIds.put(ResourceIds2.stockRankLabelFourteenth, 33);
    }
    @NonNull
    public final LinearLayout mboundView0;

    public ActivitySectorStockRankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Delegating lets mapBindings build the array before the main constructor runs. Adding a
        // view means a new table entry, a larger count than 34 and a matching cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, null, sViewsWithIds));
    }
    public ActivitySectorStockRankBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are registered, which fits onFieldChange never reporting a change.
        // Each cast reads the slot its id was given in sViewsWithIds; labelFirst comes from slot
        // 16 because stockRankLabelFirst maps to 16.
        super(bindingComponent, root, 0
            , (ObservableHorizontalScrollView) bindings[29]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (ImageView) bindings[13]
            , (ImageView) bindings[24]
            , (TextView) bindings[28]
            , (LinearLayout) bindings[27]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[30]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[33]
            , (SmartRefreshLayout) bindings[31]
            , (RelativeLayout) bindings[12]
            , (RecyclerView) bindings[32]
            , (TextView) bindings[14]
            , (TitleBar) bindings[1]
            , (TextView) bindings[26]
            );
        // Slot 0 is the root of the hierarchy, a LinearLayout in this layout.
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then stores this binding on root so the
        // framework can find the binding from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have already run once super returned, so this call replaces the
        // all-ones starting value of mDirtyFlags with 0x2L.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the same lock that hasPendingBindings and executeBindings use.
                // After construction the flag is 0x2L, so hasPendingBindings returns true until
                // executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        // Called outside the lock; the base class schedules the rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag value counts as pending, not only 0x2L.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as accepted, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no observed field ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag and updates no view; from here hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set, but by the end of either constructor invalidateAll has replaced
     * it with 0x2L.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
