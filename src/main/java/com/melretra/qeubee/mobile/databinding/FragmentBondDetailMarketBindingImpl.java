/*
 * Concrete binding for the market layout: the root LinearLayout holds a scroll container, an inner
 * layout and four cards, all found once in the constructor and handed to the parent. There are no
 * variables, so executeBindings only clears mDirtyFlags. invalidateAll sets it to 0x2 and requests
 * a rebind, and hasPendingBindings reports true while the flag is nonzero.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class FragmentBondDetailMarketBindingImpl extends FragmentBondDetailMarketBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The mapped views take slots 1 to 6. With the root at slot 0, mapBindings needs an array
        // of 7.
        sViewsWithIds.put(ResourceIds2.scrollView, 1);
        sViewsWithIds.put(ResourceIds2.rootLayout, 2);
        sViewsWithIds.put(ResourceIds2.headerCard, 3);
        sViewsWithIds.put(ResourceIds2.tradeCard, 4);
        sViewsWithIds.put(ResourceIds2.quotationCard, 5);
        sViewsWithIds.put(ResourceIds2.todayDealCard, 6);
    }
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;

    public FragmentBondDetailMarketBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    public FragmentBondDetailMarketBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order. For example, the
        // trade card is slot 4 but the fifth argument, and the scroll container, slot 1, goes
        // last.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketHeaderCard) bindings[3]
            , (com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketQuotationCard) bindings[5]
            , (com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketTodayDealCard) bindings[6]
            , (com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketTradeCard) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on the root.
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
        // Stores nothing and returns true for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
