/*
 * Turns the dialog_market_detail layout into a holder of typed references: a ConstraintLayout
 * root, an icon, a timeline chart and five text views. The three-argument inflate builds the tree
 * and delegates to bind, which resolves the seven children in a fixed order and either returns a
 * holder with every field set or throws naming the first absent id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.chart.EnhancedSimpleTimelineChartView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class DialogMarketDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Resolved from ResourceIds.iconView, not from an id named icon.
     */
    @NonNull
    public final ImageView icon;

    /**
     * findChildViewById returns its result through a generic cast, so a view of any other class
     * under ResourceIds.timelineChart fails with ClassCastException when bind assigns it.
     */
    @NonNull
    public final EnhancedSimpleTimelineChartView timelineChart;

    /**
     * Resolved from ResourceIds.marketTitleText, while valueText, changeText, priceText and
     * timeText come from ids of their own names.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView changeText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView timeText;

    public DialogMarketDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull EnhancedSimpleTimelineChartView timelineChart,
            @NonNull TextView titleText, @NonNull TextView valueText,
            @NonNull TextView changeText, @NonNull TextView priceText,
            @NonNull TextView timeText) {
        this.rootView = rootView;
        this.icon = icon;
        this.timelineChart = timelineChart;
        this.titleText = titleText;
        this.valueText = valueText;
        this.changeText = changeText;
        this.priceText = priceText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMarketDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMarketDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater build matching layout params, while attaching by
        // hand keeps the return value the layout's own root rather than the parent.
        View root = inflater.inflate(ResourceIdsLayout.dialog_market_detail, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMarketDetailBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // The lookup order decides which id is reported when several are absent: with both
            // iconView and timeText missing, the message names iconView, since the first break
            // ends the block.
            id = ResourceIds.iconView;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds.timelineChart;
            EnhancedSimpleTimelineChartView timelineChart = ViewBindings.findChildViewById(rootView, id);
            if (timelineChart == null) {
                break missingId;
            }

            id = ResourceIds.marketTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.changeText;
            TextView changeText = ViewBindings.findChildViewById(rootView, id);
            if (changeText == null) {
                break missingId;
            }

            id = ResourceIds.priceText;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = ResourceIds.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // Throws ClassCastException here if the layout's top element is not a
            // ConstraintLayout.
            return new DialogMarketDetailBinding((ConstraintLayout) rootView, icon, timelineChart, titleText, valueText, changeText, priceText, timeText);
        }
        // If the id is not known to the resources, getResourceName throws
        // Resources.NotFoundException before this exception is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
