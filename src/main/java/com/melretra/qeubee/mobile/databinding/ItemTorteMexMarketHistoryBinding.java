/*
 * Binds the market history layout, a ConstraintLayout root containing one RealtimeLineChartView,
 * to typed fields. inflate creates the view and calls bind. bind returns a binding when the chart
 * is found under history_chart_view and otherwise throws a NullPointerException naming that id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melretra.qeubee.ui.chart.RealtimeLineChartView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTorteMexMarketHistoryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RealtimeLineChartView torteMexMarketChart;

    public ItemTorteMexMarketHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull RealtimeLineChartView chartView) {
        this.rootView = rootView;
        this.torteMexMarketChart = chartView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTorteMexMarketHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTorteMexMarketHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView below rather than by the inflater, so the parent passed
        // here only shapes layout params. A true attachToParent with a null parent fails at
        // addView.
        View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_market_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTorteMexMarketHistoryBinding bind(@NonNull View rootView) {
        int id;
        // With a single required child, the labeled block returns early on success. id is set only
        // when the chart is absent, so control reaches the throw only in that case.
        missingId: {
            int chartView = ResourceIds2.history_chart_view;
            RealtimeLineChartView chartViewId = ViewBindings.findChildViewById(rootView, chartView);
            if (chartViewId != null) {
                // The cast to ConstraintLayout happens only after the chart has been found.
                return new ItemTorteMexMarketHistoryBinding((ConstraintLayout) rootView, chartViewId);
            }
            id = chartView;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
