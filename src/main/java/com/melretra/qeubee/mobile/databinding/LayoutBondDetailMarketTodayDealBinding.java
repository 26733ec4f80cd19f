/*
 * Gives typed access to a RecyclerView and four TextViews inside one inflated LinearLayout. The
 * inflate overloads build the tree from ResourceIdsLayout.layout_bond_detail_market_today_deal and
 * pass it to bind. bind checks the five children in declared order and returns a binding only when
 * all of them are found. The fields are final, so if a view is later replaced in the tree, the
 * binding still points at the old one.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/** View binding of layout_bond_detail_market_today_deal.xml. */
public final class LayoutBondDetailMarketTodayDealBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvTodayDeal;
    public final TextView tvFirstFilter;
    public final TextView tvMore;
    public final TextView tvSecondFilter;
    public final TextView tvTotal;

    private LayoutBondDetailMarketTodayDealBinding(LinearLayout rootView, RecyclerView rvTodayDeal, TextView tvFirstFilter, TextView tvMore, TextView tvSecondFilter, TextView tvTotal) {
        this.rootView = rootView;
        this.rvTodayDeal = rvTodayDeal;
        this.tvFirstFilter = tvFirstFilter;
        this.tvMore = tvMore;
        this.tvSecondFilter = tvSecondFilter;
        this.tvTotal = tvTotal;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutBondDetailMarketTodayDealBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; passing a non-null parent with false
     * still sizes the root by that parent's LayoutParams without adding it.
     */
    public static LayoutBondDetailMarketTodayDealBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_bond_detail_market_today_deal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order: rv_today_deal, tv_first_filter, tv_more, tv_second_filter,
     * tv_total. If both tv_more and tv_total are absent, the exception names only tv_more, because
     * the block breaks at the first null and skips the rest.
     */
    public static LayoutBondDetailMarketTodayDealBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.rv_today_deal;
            RecyclerView rvTodayDeal = ViewBindings.findChildViewById(rootView, id);
            if (rvTodayDeal == null) {
                break missingId;
            }
            id = ResourceIds2.tv_first_filter;
            TextView tvFirstFilter = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstFilter == null) {
                break missingId;
            }
            id = ResourceIds2.tv_more;
            TextView tvMore = ViewBindings.findChildViewById(rootView, id);
            if (tvMore == null) {
                break missingId;
            }
            id = ResourceIds2.tv_second_filter;
            TextView tvSecondFilter = ViewBindings.findChildViewById(rootView, id);
            if (tvSecondFilter == null) {
                break missingId;
            }
            id = ResourceIds2.tv_total;
            TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) {
                break missingId;
            }
            // Every argument here has passed its null check; only the root cast can still fail,
            // with ClassCastException.
            return new LayoutBondDetailMarketTodayDealBinding((LinearLayout) rootView, rvTodayDeal, tvFirstFilter, tvMore, tvSecondFilter, tvTotal);
        }
        // The message carries the resource name of the one id whose lookup broke the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
