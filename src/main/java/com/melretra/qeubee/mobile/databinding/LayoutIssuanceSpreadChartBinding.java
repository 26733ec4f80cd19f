/*
 * Binds the layout_issuance_spread_chart layout: a LinearLayout root holding a CombinedChart and
 * five text labels, three named top, middle and bottom and two named start and end. inflate
 * creates the tree and hands it to bind. bind finds each of the six children by id in turn and
 * builds the binding only when all are present. The first absent child raises a
 * NullPointerException that names it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutIssuanceSpreadChartBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * CombinedChart comes from the MPAndroidChart library; bind finds it by id like any other
     * view, and no data or styling is set here.
     */
    @NonNull
    public final CombinedChart spreadChart;

    @NonNull
    public final TextView topLabel;

    @NonNull
    public final TextView middleLabel;

    @NonNull
    public final TextView bottomLabel;

    @NonNull
    public final TextView startLabel;

    @NonNull
    public final TextView endLabel;

    /**
     * Only assigns the root and the six views; no lookups happen here.
     */
    public LayoutIssuanceSpreadChartBinding(@NonNull LinearLayout rootView,
                                            @NonNull CombinedChart spreadChart,
                                            @NonNull TextView topLabel,
                                            @NonNull TextView middleLabel,
                                            @NonNull TextView bottomLabel,
                                            @NonNull TextView startLabel, @NonNull TextView endLabel) {
        this.rootView = rootView;
        this.spreadChart = spreadChart;
        this.topLabel = topLabel;
        this.middleLabel = middleLabel;
        this.bottomLabel = bottomLabel;
        this.startLabel = startLabel;
        this.endLabel = endLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutIssuanceSpreadChartBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root is not placed in any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutIssuanceSpreadChartBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the new root itself; parent, if
        // given, only shapes the root's layout params.
        View root = inflater.inflate(ResourceIdsLayout.layout_issuance_spread_chart, parent, false);
        // attachToParent true requires a non-null parent, since it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutIssuanceSpreadChartBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block to the error below.
        int id;
        // id is updated before each lookup, so after a break it holds the id of the child that
        // failed, and only that first failure is reported.
        missingId: {
            // Checks run in this order: chart, then the top, middle, bottom, start and end labels.
            // If both the chart and a label are missing, the chart is the one named.
            id = ResourceIds2.spread_chart;
            CombinedChart spreadChart = ViewBindings.findChildViewById(rootView, id);
            if (spreadChart == null) {
                break missingId;
            }

            id = ResourceIds2.spread_top_label;
            TextView topLabel = ViewBindings.findChildViewById(rootView, id);
            if (topLabel == null) {
                break missingId;
            }

            id = ResourceIds2.spread_middle_label;
            TextView middleLabel = ViewBindings.findChildViewById(rootView, id);
            if (middleLabel == null) {
                break missingId;
            }

            id = ResourceIds2.spread_bottom_label;
            TextView bottomLabel = ViewBindings.findChildViewById(rootView, id);
            if (bottomLabel == null) {
                break missingId;
            }

            id = ResourceIds2.spread_start_label;
            TextView startLabel = ViewBindings.findChildViewById(rootView, id);
            if (startLabel == null) {
                break missingId;
            }

            id = ResourceIds2.spread_end_label;
            TextView endLabel = ViewBindings.findChildViewById(rootView, id);
            if (endLabel == null) {
                break missingId;
            }

            // The cast to LinearLayout happens only after all six children were found. A root of
            // another type therefore surfaces as ClassCastException, not as a missing-view error.
            return new LayoutIssuanceSpreadChartBinding((LinearLayout) rootView, spreadChart, topLabel,
                    middleLabel, bottomLabel, startLabel, endLabel);
        }
        // getResourceName gives the full name of the failing id for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
