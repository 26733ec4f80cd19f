/*
 * Wraps one inflated stock rank row so callers reach its twenty-one child views through typed
 * final fields instead of repeated lookups. Callers can call inflate, which inflates the layout
 * resource and hands the result to bind. They can also call bind directly on a view they already
 * hold. bind looks up each required child by resource id in a fixed order and builds the binding
 * only when every lookup succeeds. The first miss ends the search and raises a
 * NullPointerException naming that id. The constructor sets the fields once and they never change
 * afterwards.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the sector stock rank item layout.
 */
public final class LayoutSectorStockRankItemBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it, so the layout's top
     * element must be a LinearLayout or bind fails with a ClassCastException.
     */
    public final LinearLayout rootLayout;

    public final TextView codeView;

    public final LinearLayout columnsLayout;

    public final TextView highView;

    public final TextView lowView;

    public final TextView openView;

    public final TextView ratioView;

    public final TextView rankView;

    public final TextView turnoverView;

    public final TextView nameView;

    public final TextView priceView;

    public final TextView changeView;

    /**
     * Found under the rank_scroll id; the cast in bind requires that view to be an
     * ObservableHorizontalScrollView or a subclass, otherwise binding ends with a
     * ClassCastException instead of the missing-view error.
     */
    public final ObservableHorizontalScrollView scrollView;

    /**
     * Typed as AppCompatTextView rather than TextView, so the view under rank_tag must be an
     * AppCompatTextView instance for the cast in bind to pass.
     */
    public final AppCompatTextView tagView;

    public final TextView volumeView;

    public final TextView closeView;

    public final TextView amountView;

    public final TextView weekView;

    public final TextView monthView;

    public final TextView yearView;

    public final TextView ytdView;

    public final TextView remarkView;

    /**
     * Takes the views in the lookup order bind uses, which differs from the order the fields are
     * declared in; because most parameters share the TextView type, swapping two arguments still
     * compiles but wires the wrong view to a field.
     */
    public LayoutSectorStockRankItemBinding(LinearLayout rootLayout, TextView codeView, TextView nameView, TextView priceView, TextView changeView, TextView volumeView, ObservableHorizontalScrollView scrollView, AppCompatTextView tagView, TextView rankView, LinearLayout columnsLayout, TextView turnoverView, TextView ratioView, TextView openView, TextView highView, TextView lowView, TextView closeView, TextView amountView, TextView weekView, TextView monthView, TextView yearView, TextView ytdView, TextView remarkView) {
        this.rootLayout = rootLayout;
        this.codeView = codeView;
        this.columnsLayout = columnsLayout;
        this.highView = highView;
        this.lowView = lowView;
        this.openView = openView;
        this.ratioView = ratioView;
        this.rankView = rankView;
        this.turnoverView = turnoverView;
        this.nameView = nameView;
        this.priceView = priceView;
        this.changeView = changeView;
        this.scrollView = scrollView;
        this.tagView = tagView;
        this.volumeView = volumeView;
        this.closeView = closeView;
        this.amountView = amountView;
        this.weekView = weekView;
        this.monthView = monthView;
        this.yearView = yearView;
        this.ytdView = ytdView;
        this.remarkView = remarkView;
    }

    /**
     * Covariant override of ViewBinding.getRoot that returns the LinearLayout type, so callers
     * need no cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout parameters from a
     * container; the caller sets them or adds the view itself.
     */
    public static LayoutSectorStockRankItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent the
     * addView call throws.
     */
    public static LayoutSectorStockRankItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so a given parent only supplies layout parameters
        // for the root; attaching is done explicitly below, and the returned view is the row root
        // rather than parent.
        View root = inflater.inflate(ResourceIdsLayout.layout_sector_stock_rank_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a required child is missing the exception propagates
        // while the root is already inside parent.
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById searches the descendants of rootView but not rootView itself,
     * and returns null for a root that is not a ViewGroup, which makes the first lookup fail.
     */
    public static LayoutSectorStockRankItemBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // Labeled block: a successful pass returns from inside it, and any break skips the return
        // and falls through to the exception below.
        missingId:
        {
            // Order decides only which error is reported: if both rank_code and rank_remark were
            // absent, id would be rank_code when the block exits and the message would name it.
            id = ResourceIds2.rank_code;
            TextView codeView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (codeView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_name;
            TextView nameView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_price;
            TextView priceView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_change;
            TextView changeView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (changeView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_volume;
            TextView volumeView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (volumeView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_scroll;
            ObservableHorizontalScrollView scrollView = (ObservableHorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_tag;
            AppCompatTextView tagView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tagView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_number;
            TextView rankView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rankView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_columns;
            LinearLayout columnsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (columnsLayout == null) {
                break missingId;
            }

            id = ResourceIds2.rank_turnover;
            TextView turnoverView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (turnoverView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_ratio;
            TextView ratioView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratioView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_open;
            TextView openView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (openView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_high;
            TextView highView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (highView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_low;
            TextView lowView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (lowView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_close;
            TextView closeView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_amount;
            TextView amountView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (amountView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_week;
            TextView weekView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (weekView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_month;
            TextView monthView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (monthView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_year;
            TextView yearView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (yearView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_ytd;
            TextView ytdView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ytdView == null) {
                break missingId;
            }

            id = ResourceIds2.rank_remark;
            TextView remarkView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (remarkView == null) {
                break missingId;
            }

            // Reached only when all lookups returned non-null views; the arguments follow the
            // constructor's parameter order, not the field order.
            return new LayoutSectorStockRankItemBinding((LinearLayout) rootView, codeView, nameView, priceView, changeView, volumeView, scrollView, tagView, rankView, columnsLayout, turnoverView, ratioView, openView, highView, lowView, closeView, amountView, weekView, monthView, yearView, ytdView, remarkView);
        }
        // Resources.getResourceName gives the id in package:type/entry form, so the message shows
        // the full resource name rather than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
