/*
 * Declares the view fields for the bond-detail market layout: an inner root layout, four card
 * views and a scroll container. It also has static factories that inflate or bind that layout and
 * cast the result to this type. A subclass finds the views and passes them to the constructor,
 * which keeps them in final fields. Factories with no parent inflate a detached view, with root
 * null and attachToRoot false.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentBondDetailMarketBinding extends ViewDataBinding {

    /**
     * An inner layout from the subclass's slot 2. It is not the binding's root view, which sits in
     * slot 0.
     */
    public final android.widget.LinearLayout rootLayout;
    public final com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketHeaderCard headerCard;
    public final com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketQuotationCard quotationCard;
    /**
     * Filled from the todayDealCard argument, so the field name differs from its parameter name
     * and from its view id.
     */
    public final com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketTodayDealCard marketTodayDeal;
    public final com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketTradeCard tradeCard;
    /**
     * Holds the scrollView constructor argument.
     */
    public final androidx.core.widget.NestedScrollView ns;

    public FragmentBondDetailMarketBinding(Object _bindingComponent, View _root, int _localFieldCount
, android.widget.LinearLayout rootLayout
, com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketHeaderCard headerCard
, com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketQuotationCard quotationCard
, com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketTodayDealCard todayDealCard
, com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketTradeCard tradeCard
, androidx.core.widget.NestedScrollView scrollView
) {
        // _localFieldCount goes to ViewDataBinding, and the subclass shown passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.headerCard = headerCard;
        this.quotationCard = quotationCard;
        this.marketTodayDeal = todayDealCard;
        this.tradeCard = tradeCard;
        this.ns = scrollView;
    }

    /**
     * Overloads without a bindingComponent run DataBindingUtil.getDefaultComponent() and forward null. Overloads
     * with one call inflateInternal directly.
     */
    public static FragmentBondDetailMarketBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static FragmentBondDetailMarketBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (FragmentBondDetailMarketBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_market, null, false, bindingComponent);
    }

    public static FragmentBondDetailMarketBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static FragmentBondDetailMarketBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // With attachToRoot false, a non-null root still gives the view its layout parameters.
        return (FragmentBondDetailMarketBinding)inflateInternal(inflater, ResourceIdsLayout.fragment_bond_detail_market, root, attachToRoot, bindingComponent);
    }

    public static FragmentBondDetailMarketBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    public static FragmentBondDetailMarketBinding bind(View view, Object bindingComponent) {
        // Binds a view that already exists. The layout id chooses the binding class that
        // ViewDataBinding returns.
        return (FragmentBondDetailMarketBinding)bind(bindingComponent, view, ResourceIdsLayout.fragment_bond_detail_market);
    }

}
