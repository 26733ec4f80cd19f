/*
 * Wraps the item_bond_deal_chart layout, whose root is itself a HistoricalBondDealChart. No child
 * lookup is needed, so root and bondDealChart refer to the same object. inflate builds the view
 * and passes it to bind, which only checks and casts it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.HistoricalBondDealChart;

import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemBondDealChartBinding implements ViewBinding {
    @NonNull
    public final HistoricalBondDealChart root;

    @NonNull
    public final HistoricalBondDealChart bondDealChart;

    public ItemBondDealChartBinding(@NonNull HistoricalBondDealChart rootView,
            @NonNull HistoricalBondDealChart bondDealChart) {
        this.root = rootView;
        this.bondDealChart = bondDealChart;
    }

    @Override
    @NonNull
    public HistoricalBondDealChart getRoot() {
        return root;
    }

    @NonNull
    public static ItemBondDealChartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBondDealChartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params; attachToParent true needs a
        // non-null parent for addView.
        View root = inflater.inflate(ResourceIdsLayout.item_bond_deal_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBondDealChartBinding bind(@NonNull View rootView) {
        // Fails early with the parameter name as the message rather than at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException when the view is not a HistoricalBondDealChart.
        HistoricalBondDealChart bondDealChart = (HistoricalBondDealChart) rootView;

        return new ItemBondDealChartBinding((HistoricalBondDealChart) rootView, bondDealChart);
    }
}
