/*
 * Holds one typed reference for each of the nineteen child views of the bond detail market header,
 * all found once when the binding is made. inflate inflates the layout against the optional parent
 * without attaching, attaches the root only when asked, and hands it to bind. bind looks up the
 * views in a fixed order. It either builds the binding with all of them or throws, naming the
 * first id it could not find, so a binding never holds a null view.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/** View binding of layout_bond_detail_market_header.xml. */
public final class LayoutBondDetailMarketHeaderBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the inflated or given view itself, cast
     * to LinearLayout in bind.
     */
    private final LinearLayout rootView;
    /**
     * The only child typed LinearLayout; every other field is a TextView.
     */
    public final LinearLayout layoutMarketHoliday;
    /**
     * Fields follow the alphabetical order of their ids, the same order in which bind looks them
     * up and the constructor takes them.
     */
    public final TextView tvMarketBondLiquidity;
    public final TextView tvMarketCouponRate;
    public final TextView tvMarketCurrentPrice;
    public final TextView tvMarketExpiryDate;
    public final TextView tvMarketHighPrice;
    public final TextView tvMarketHoliday;
    public final TextView tvMarketHolidayLabel;
    public final TextView tvMarketIssuerLiquidity;
    public final TextView tvMarketLatestRating;
    public final TextView tvMarketLowPrice;
    public final TextView tvMarketNewPrice;
    public final TextView tvMarketOpenPrice;
    public final TextView tvMarketPreclosePrice;
    public final TextView tvMarketTradeCount;
    public final TextView tvMarketTradePrice;
    public final TextView tvMarketTradeType;
    public final TextView tvMarketValuationCompany;
    /**
     * Bound to its own id, tv_market_valuation_company2, separate from the field above.
     */
    public final TextView tvMarketValuationCompany2;

    /**
     * Private, so instances come only from bind, which has already checked that no argument is
     * null.
     */
    private LayoutBondDetailMarketHeaderBinding(LinearLayout rootView, LinearLayout layoutMarketHoliday, TextView tvMarketBondLiquidity, TextView tvMarketCouponRate, TextView tvMarketCurrentPrice, TextView tvMarketExpiryDate, TextView tvMarketHighPrice, TextView tvMarketHoliday, TextView tvMarketHolidayLabel, TextView tvMarketIssuerLiquidity, TextView tvMarketLatestRating, TextView tvMarketLowPrice, TextView tvMarketNewPrice, TextView tvMarketOpenPrice, TextView tvMarketPreclosePrice, TextView tvMarketTradeCount, TextView tvMarketTradePrice, TextView tvMarketTradeType, TextView tvMarketValuationCompany, TextView tvMarketValuationCompany2) {
        this.rootView = rootView;
        this.layoutMarketHoliday = layoutMarketHoliday;
        this.tvMarketBondLiquidity = tvMarketBondLiquidity;
        this.tvMarketCouponRate = tvMarketCouponRate;
        this.tvMarketCurrentPrice = tvMarketCurrentPrice;
        this.tvMarketExpiryDate = tvMarketExpiryDate;
        this.tvMarketHighPrice = tvMarketHighPrice;
        this.tvMarketHoliday = tvMarketHoliday;
        this.tvMarketHolidayLabel = tvMarketHolidayLabel;
        this.tvMarketIssuerLiquidity = tvMarketIssuerLiquidity;
        this.tvMarketLatestRating = tvMarketLatestRating;
        this.tvMarketLowPrice = tvMarketLowPrice;
        this.tvMarketNewPrice = tvMarketNewPrice;
        this.tvMarketOpenPrice = tvMarketOpenPrice;
        this.tvMarketPreclosePrice = tvMarketPreclosePrice;
        this.tvMarketTradeCount = tvMarketTradeCount;
        this.tvMarketTradePrice = tvMarketTradePrice;
        this.tvMarketTradeType = tvMarketTradeType;
        this.tvMarketValuationCompany = tvMarketValuationCompany;
        this.tvMarketValuationCompany2 = tvMarketValuationCompany2;
    }

    /**
     * Returns the same root view every time; neither inflate nor bind replaces it.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout parameters are not resolved against any
     * parent and nothing is attached.
     */
    public static LayoutBondDetailMarketHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBondDetailMarketHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters for the root while attachment
        // is left to the next lines, so the returned view is the header root itself, not the
        // parent.
        View root = inflater.inflate(ResourceIdsLayout.layout_bond_detail_market_header, parent, false);
        // When true, parent must be non-null; the view is added after the parent's existing
        // children.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a child is missing, the root is already in the parent
        // when the exception is thrown.
        return bind(root);
    }

    public static LayoutBondDetailMarketHeaderBinding bind(View rootView) {
        // Updated before each lookup, so when a break happens it still holds the id that failed.
        int id;
        // Every break leaves this block early, skipping the return and falling through to the
        // exception; reaching the return means all nineteen views were found.
        missingId: {
            id = ResourceIds2.layout_market_holiday;
            // findChildViewById looks below the root for a view with this id and returns null when
            // there is none.
            LinearLayout layoutMarketHoliday = ViewBindings.findChildViewById(rootView, id);
            if (layoutMarketHoliday == null) {
                break missingId;
            }
            // Each step repeats the same pattern: set id, look it up, break on null. The order
            // here decides which id an error reports when several are absent.
            id = ResourceIds2.tv_market_bond_liquidity;
            TextView tvMarketBondLiquidity = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketBondLiquidity == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_coupon_rate;
            TextView tvMarketCouponRate = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketCouponRate == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_current_price;
            TextView tvMarketCurrentPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketCurrentPrice == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_expiry_date;
            TextView tvMarketExpiryDate = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketExpiryDate == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_high_price;
            TextView tvMarketHighPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketHighPrice == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_holiday;
            TextView tvMarketHoliday = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketHoliday == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_holiday_label;
            TextView tvMarketHolidayLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketHolidayLabel == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_issuer_liquidity;
            TextView tvMarketIssuerLiquidity = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketIssuerLiquidity == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_latest_rating;
            TextView tvMarketLatestRating = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketLatestRating == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_low_price;
            TextView tvMarketLowPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketLowPrice == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_new_price;
            TextView tvMarketNewPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketNewPrice == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_open_price;
            TextView tvMarketOpenPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketOpenPrice == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_preclose_price;
            TextView tvMarketPreclosePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketPreclosePrice == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_trade_count;
            TextView tvMarketTradeCount = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketTradeCount == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_trade_price;
            TextView tvMarketTradePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketTradePrice == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_trade_type;
            TextView tvMarketTradeType = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketTradeType == null) {
                break missingId;
            }
            id = ResourceIds2.tv_market_valuation_company;
            TextView tvMarketValuationCompany = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketValuationCompany == null) {
                break missingId;
            }
            // The last required lookup; after it every local is non-null.
            id = ResourceIds2.tv_market_valuation_company2;
            TextView tvMarketValuationCompany2 = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketValuationCompany2 == null) {
                break missingId;
            }
            // The root cast throws ClassCastException if the layout's root is not a LinearLayout;
            // arguments are passed in field order.
            return new LayoutBondDetailMarketHeaderBinding((LinearLayout) rootView, layoutMarketHoliday, tvMarketBondLiquidity, tvMarketCouponRate, tvMarketCurrentPrice, tvMarketExpiryDate, tvMarketHighPrice, tvMarketHoliday, tvMarketHolidayLabel, tvMarketIssuerLiquidity, tvMarketLatestRating, tvMarketLowPrice, tvMarketNewPrice, tvMarketOpenPrice, tvMarketPreclosePrice, tvMarketTradeCount, tvMarketTradePrice, tvMarketTradeType, tvMarketValuationCompany, tvMarketValuationCompany2);
        }
        // Here id is the first view not found, and getResourceName turns it into a
        // package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, so callers catching that type also catch a layout that
        // lacks one of these views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
