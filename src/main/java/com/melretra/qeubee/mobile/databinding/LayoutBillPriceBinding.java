/*
 * Binds the layout_bill_price layout: a LinearLayout root holding a LineChartView chart and an
 * info LinearLayout with four texts for high, low, open and close. inflate creates the views from
 * the layout and hands the root to bind, which resolves the six children by id in that order. The
 * chart is typed as the app's LineChartView, so the layout must declare that class or a subclass
 * under priceChart.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.market.ui.capital.billcard.LineChartView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBillPriceBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LineChartView priceChart;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView highText;

    @NonNull
    public final TextView lowText;

    @NonNull
    public final TextView openText;

    @NonNull
    public final TextView closeText;

    /**
     * Stores references only; bind is the path that checks each argument exists before calling
     * this.
     */
    public LayoutBillPriceBinding(@NonNull LinearLayout rootView,
            @NonNull LineChartView priceChart, @NonNull LinearLayout infoLayout,
            @NonNull TextView highText, @NonNull TextView lowText, @NonNull TextView openText,
            @NonNull TextView closeText) {
        this.rootView = rootView;
        this.priceChart = priceChart;
        this.infoLayout = infoLayout;
        this.highText = highText;
        this.lowText = lowText;
        this.openText = openText;
        this.closeText = closeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Parentless inflation: the root's own layout_ attributes are dropped because there is no
     * parent to build params from.
     */
    @NonNull
    public static LayoutBillPriceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBillPriceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false keeps those params and still returns the LinearLayout
        // root that bind expects.
        View root = inflater.inflate(ResourceIdsLayout.layout_bill_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBillPriceBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its id.
        int id;
        // A break leaves id at the lookup that returned null; with priceChart, infoLayout and
        // highText found but lowText missing, the message names lowText, and openText and
        // closeText are not searched.
        missingId: {
            id = ResourceIds2.priceChart;
            LineChartView priceChart = (LineChartView) ViewBindings.findChildViewById(rootView, id);
            if (priceChart == null) {
                break missingId;
            }

            id = ResourceIds2.infoLayout;
            LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ResourceIds2.highText;
            TextView highText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (highText == null) {
                break missingId;
            }

            id = ResourceIds2.lowText;
            TextView lowText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lowText == null) {
                break missingId;
            }

            id = ResourceIds2.openText;
            TextView openText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (openText == null) {
                break missingId;
            }

            id = ResourceIds2.closeText;
            TextView closeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (closeText == null) {
                break missingId;
            }

            // The root cast happens last, so a missing child is reported before a root that is not
            // a LinearLayout.
            return new LayoutBillPriceBinding((LinearLayout) rootView, priceChart, infoLayout,
                    highText, lowText, openText, closeText);
        }
        // getResourceName gives the id's package:type/name string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
