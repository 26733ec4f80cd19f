/*
 * Binds one inflated LinearLayout and holds ten of its descendants as final fields: four
 * LinearLayouts, three TextViews, two Material TabLayouts and one RelativeLayout. Both inflate
 * overloads create the tree and hand it to bind, which looks up each child by resource id in
 * declaration order. bind returns a binding only when every lookup succeeds; otherwise it throws
 * naming the first missing id. Because the two TabLayouts are exposed directly, callers configure
 * their tabs and listeners through the TabLayout API on these fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/** View binding of layout_bond_detail_market_trade.xml. */
public final class LayoutBondDetailMarketTradeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout dealLineContainer;
    public final LinearLayout dealTabContainer;
    public final TextView firstTab;
    public final TextView secondTab;
    public final TextView thirdTab;
    public final LinearLayout llDealTip;
    public final LinearLayout quoLineContainer;
    /**
     * The tabs of quoTabLayout and tradeTabLayout are not fields of this binding, so they are
     * reached through TabLayout calls such as getTabAt rather than through view ids.
     */
    public final TabLayout quoTabLayout;
    /**
     * The only field typed RelativeLayout; if the XML changes this view to a class not assignable
     * to RelativeLayout, the assignment in bind throws ClassCastException rather than returning
     * null.
     */
    public final RelativeLayout rlQuoBidOfrTip;
    public final TabLayout tradeTabLayout;

    private LayoutBondDetailMarketTradeBinding(LinearLayout rootView, LinearLayout dealLineContainer, LinearLayout dealTabContainer, TextView firstTab, TextView secondTab, TextView thirdTab, LinearLayout llDealTip, LinearLayout quoLineContainer, TabLayout quoTabLayout, RelativeLayout rlQuoBidOfrTip, TabLayout tradeTabLayout) {
        this.rootView = rootView;
        this.dealLineContainer = dealLineContainer;
        this.dealTabContainer = dealTabContainer;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.llDealTip = llDealTip;
        this.quoLineContainer = quoLineContainer;
        this.quoTabLayout = quoTabLayout;
        this.rlQuoBidOfrTip = rlQuoBidOfrTip;
        this.tradeTabLayout = tradeTabLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutBondDetailMarketTradeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added to parent only after inflation and before bind, so a missing child still
     * throws even though the root is already attached to parent.
     */
    public static LayoutBondDetailMarketTradeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_bond_detail_market_trade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The ten ids are checked in declaration order, and the first null ends the block with id left
     * on that view. For example, if quo_tab_layout is missing, seven lookups succeed first, the
     * message names quo_tab_layout, and the rl_quo_bid_ofr_tip and trade_tab_layout checks never
     * run.
     */
    public static LayoutBondDetailMarketTradeBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.deal_line_container;
            LinearLayout dealLineContainer = ViewBindings.findChildViewById(rootView, id);
            if (dealLineContainer == null) {
                break missingId;
            }
            id = ResourceIds2.deal_tab_container;
            LinearLayout dealTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (dealTabContainer == null) {
                break missingId;
            }
            id = ResourceIds2.first_tab;
            TextView firstTab = ViewBindings.findChildViewById(rootView, id);
            if (firstTab == null) {
                break missingId;
            }
            id = ResourceIds2.second_tab;
            TextView secondTab = ViewBindings.findChildViewById(rootView, id);
            if (secondTab == null) {
                break missingId;
            }
            id = ResourceIds2.third_tab;
            TextView thirdTab = ViewBindings.findChildViewById(rootView, id);
            if (thirdTab == null) {
                break missingId;
            }
            id = ResourceIds2.ll_deal_tip;
            LinearLayout llDealTip = ViewBindings.findChildViewById(rootView, id);
            if (llDealTip == null) {
                break missingId;
            }
            id = ResourceIds2.quo_line_container;
            LinearLayout quoLineContainer = ViewBindings.findChildViewById(rootView, id);
            if (quoLineContainer == null) {
                break missingId;
            }
            id = ResourceIds2.quo_tab_layout;
            TabLayout quoTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (quoTabLayout == null) {
                break missingId;
            }
            id = ResourceIds2.rl_quo_bid_ofr_tip;
            RelativeLayout rlQuoBidOfrTip = ViewBindings.findChildViewById(rootView, id);
            if (rlQuoBidOfrTip == null) {
                break missingId;
            }
            id = ResourceIds2.trade_tab_layout;
            TabLayout tradeTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tradeTabLayout == null) {
                break missingId;
            }
            // Reached only when all ten children are non-null; the root is cast here, after the
            // lookups.
            return new LayoutBondDetailMarketTradeBinding((LinearLayout) rootView, dealLineContainer, dealTabContainer, firstTab, secondTab, thirdTab, llDealTip, quoLineContainer, quoTabLayout, rlQuoBidOfrTip, tradeTabLayout);
        }
        // getResourceName converts the int id of the view that broke the block into its readable
        // name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
