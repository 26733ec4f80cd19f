/*
 * Fills in FragmentHistoricalCirculationBondBinding for a layout with no variables or observed
 * fields. The constructor maps the layout's views into slots by id, with slot 0 as the root. It
 * hands all eight views to the parent class, clears the root's tag, stores this binding on the
 * root and requests a rebind. Rebinding only resets the dirty flags.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds2;

public class FragmentHistoricalCirculationBondBindingImpl extends FragmentHistoricalCirculationBondBinding  {

    /**
     * Maps each view id to its array slot, from empty_text at 1 through deal_list at 7. The
     * constructor reads slots 0 to 7 in the order the parent constructor expects.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ResourceIds2.empty_text, 1);
        viewIdMap.put(ResourceIds2.header, 2);
        viewIdMap.put(ResourceIds2.chart_container, 3);
        viewIdMap.put(ResourceIds2.horizontal_scroll_view, 4);
        viewIdMap.put(ResourceIds2.title_text, 5);
        viewIdMap.put(ResourceIds2.summary_list, 6);
        viewIdMap.put(ResourceIds2.deal_list, 7);
    }

    /**
     * -1 marks everything dirty. invalidateAll then narrows it to 0x2, requestRebind schedules
     * executeBindings, and that clears it to 0.
     */
    public long dirtyFlags = -1L;
    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // Stays true until a scheduled executeBindings has cleared the flags to 0.
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }
    public FragmentHistoricalCirculationBondBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size of 8 is slot 0 for the root plus the seven mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }
    public FragmentHistoricalCirculationBondBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the layout root, is cast to SmartRefreshLayout and becomes refreshLayout. Slot 4
        // (horizontal_scroll_view) becomes filterView, and slot 3 (chart_container) becomes
        // flContainer.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.melretra.qeubee.mobile.market.ui.bonddetail.card.BondDetailHorizontalScrollView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (com.melretra.qeubee.mobile.market.ui.bonddetail.card.HistoricalBondDealHeader) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the mapping tag on the root view, then setRootTag stores this binding as the
        // root's tag.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and stores nothing, because this layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }
}
