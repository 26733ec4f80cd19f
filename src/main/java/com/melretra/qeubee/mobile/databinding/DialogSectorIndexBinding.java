/*
 * Resolves the dialog_sector_index layout into typed fields: a ConstraintLayout root, an icon, a
 * single-day timeline chart, a day-trend chart, a TabLayout, a TableView and six text views.
 * Either inflate overload builds the tree and passes it to bind, which finds eleven children by id
 * and calls the constructor. Several fields have names unlike both the ids they come from and the
 * constructor parameters that fill them, so the id behind each such field is noted on it.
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

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.cell.TableView;
import com.melretra.qeubee.ui.chart.EnhancedDayTrendChartView;
import com.melretra.qeubee.ui.chart.EnhancedSingleDayTimelineChartView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class DialogSectorIndexBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;

    /**
     * Resolved from ResourceIds.timelineChart; in this layout that id must hold an
     * EnhancedSingleDayTimelineChartView, while DialogMarketDetailBinding expects an
     * EnhancedSimpleTimelineChartView under the same id, so the type depends on which layout was
     * inflated.
     */
    @NonNull
    public final EnhancedSingleDayTimelineChartView lineChart;

    /**
     * Resolved from ResourceIds.dayTrendChart through the dayTrendChart parameter.
     */
    @NonNull
    public final EnhancedDayTrendChartView lineChartDay;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TableView tableViewComponent;

    /**
     * Holds the view under ResourceIds.changeText, while the changeText field below holds the view
     * under ResourceIds.rateChangeText.
     */
    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView changeText;

    /**
     * Holds the view under ResourceIds.priceText, passed in as rateText.
     */
    @NonNull
    public final TextView tvLastTime;

    @NonNull
    public final TextView timeText;

    /**
     * Holds the view under ResourceIds.sectorTitleText, passed in as titleText.
     */
    @NonNull
    public final TextView tvPreTime;

    /**
     * Holds the view under ResourceIds.valueText, passed in as valueText.
     */
    @NonNull
    public final TextView tvCenterTime;

    /**
     * Parameters follow bind's lookup order; the TextView parameters share one type, so reordering
     * them at a call site compiles and fills the wrong fields.
     */
    public DialogSectorIndexBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
            @NonNull EnhancedSingleDayTimelineChartView singleDayChart,
            @NonNull EnhancedDayTrendChartView dayTrendChart, @NonNull TabLayout tabLayout,
            @NonNull TableView tableView, @NonNull TextView titleText,
            @NonNull TextView valueText, @NonNull TextView changeText, @NonNull TextView amountText,
            @NonNull TextView rateText, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.lineChart = singleDayChart;
        this.lineChartDay = dayTrendChart;
        this.tabLayout = tabLayout;
        this.tableViewComponent = tableView;
        this.amountText = amountText;
        this.changeText = changeText;
        this.tvLastTime = rateText;
        this.timeText = timeText;
        this.tvPreTime = titleText;
        this.tvCenterTime = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSectorIndexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSectorIndexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflation keeps the returned view the layout's root; a given parent
        // only supplies layout params.
        View root = inflater.inflate(ResourceIdsLayout.dialog_sector_index, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSectorIndexBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.iconView;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds.timelineChart;
            EnhancedSingleDayTimelineChartView singleDayChart = ViewBindings.findChildViewById(rootView, id);
            if (singleDayChart == null) {
                break missingId;
            }

            id = ResourceIds.dayTrendChart;
            EnhancedDayTrendChartView dayTrendChart = ViewBindings.findChildViewById(rootView, id);
            if (dayTrendChart == null) {
                break missingId;
            }

            id = ResourceIds.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ResourceIds.tableView;
            TableView tableView = ViewBindings.findChildViewById(rootView, id);
            if (tableView == null) {
                break missingId;
            }

            id = ResourceIds.sectorTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // Local names here follow the fields, not the ids: the view under rateChangeText
            // becomes changeText, and the next lookup puts the view under changeText into
            // amountText.
            id = ResourceIds.rateChangeText;
            TextView changeText = ViewBindings.findChildViewById(rootView, id);
            if (changeText == null) {
                break missingId;
            }

            id = ResourceIds.changeText;
            TextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            id = ResourceIds.priceText;
            TextView rateText = ViewBindings.findChildViewById(rootView, id);
            if (rateText == null) {
                break missingId;
            }

            id = ResourceIds.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // All eleven lookups have succeeded; the cast then requires a ConstraintLayout root or
            // throws ClassCastException.
            return new DialogSectorIndexBinding((ConstraintLayout) rootView, iconView, singleDayChart, dayTrendChart, tabLayout, tableView, titleText, valueText, changeText, amountText, rateText, timeText);
        }
        // With tabLayout absent, the icon and both chart lookups pass and the message names
        // tabLayout; later views such as tableView are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
