/*
 * Wraps an inflated sentiment rate block and exposes its children as final fields. These are the
 * title, label, value and percent texts, three plain View bars with their count texts, and a total
 * text. inflate inflates the layout resource, optionally adds it to a parent, then delegates to
 * bind. bind resolves each child by id in a fixed order and throws a NullPointerException naming
 * the first id it cannot find. A binding returned by bind therefore has all eleven children
 * present and no null field.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the sentiment rate layout.
 */
public final class LayoutSentimentRateBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TextView titleView;

    public final TextView labelView;

    public final TextView valueView;

    public final TextView percentView;

    /**
     * Bound as plain View, so bind accepts any view class under sentiment_bull_line without a
     * cast; the same holds for bearLine and neutralLine.
     */
    public final View bullLine;

    public final View bearLine;

    public final View neutralLine;

    public final TextView bullCountView;

    public final TextView bearCountView;

    public final TextView neutralCountView;

    public final TextView totalView;

    /**
     * Parameter order matches both the call in bind and the field order; the three bar views take
     * View and the rest TextView, so a swap among same-typed arguments still compiles.
     */
    public LayoutSentimentRateBinding(LinearLayout rootLayout, TextView titleView, TextView labelView, TextView valueView, TextView percentView, View bullLine, View bearLine, View neutralLine, TextView bullCountView, TextView bearCountView, TextView neutralCountView, TextView totalView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.labelView = labelView;
        this.valueView = valueView;
        this.percentView = percentView;
        this.bullLine = bullLine;
        this.bearLine = bearLine;
        this.neutralLine = neutralLine;
        this.bullCountView = bullCountView;
        this.bearCountView = bearCountView;
        this.neutralCountView = neutralCountView;
        this.totalView = totalView;
    }

    /**
     * Returns the root with its LinearLayout type, narrowing ViewBinding.getRoot.
     */
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static LayoutSentimentRateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, since addView is called on it.
     */
    public static LayoutSentimentRateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout parameters without
        // attaching; the explicit addView below attaches only when asked, and the method returns
        // the inflated root either way.
        View root = inflater.inflate(ResourceIdsLayout.layout_sentiment_rate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById looks below rootView but never matches rootView itself; a non-ViewGroup
     * root makes the first lookup fail and the error name sentiment_title.
     */
    public static LayoutSentimentRateBinding bind(View rootView) {
        int id;
        // A break leaves this block with id still set to the failed lookup; only full success
        // reaches the return.
        missingId:
        {
            id = ResourceIds2.sentiment_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds2.sentiment_label;
            TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = ResourceIds2.sentiment_value;
            TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueView == null) {
                break missingId;
            }

            id = ResourceIds2.sentiment_percent;
            TextView percentView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (percentView == null) {
                break missingId;
            }

            id = ResourceIds2.sentiment_bull_line;
            // No cast here, since the field type is View; a missing id is the only way this step
            // fails.
            View bullLine = ViewBindings.findChildViewById(rootView, id);
            if (bullLine == null) {
                break missingId;
            }

            id = ResourceIds2.sentiment_bear_line;
            View bearLine = ViewBindings.findChildViewById(rootView, id);
            if (bearLine == null) {
                break missingId;
            }

            id = ResourceIds2.sentiment_neutral_line;
            View neutralLine = ViewBindings.findChildViewById(rootView, id);
            if (neutralLine == null) {
                break missingId;
            }

            id = ResourceIds2.sentiment_bull_count;
            TextView bullCountView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bullCountView == null) {
                break missingId;
            }

            id = ResourceIds2.sentiment_bear_count;
            TextView bearCountView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bearCountView == null) {
                break missingId;
            }

            id = ResourceIds2.sentiment_neutral_count;
            TextView neutralCountView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (neutralCountView == null) {
                break missingId;
            }

            id = ResourceIds2.sentiment_total;
            TextView totalView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (totalView == null) {
                break missingId;
            }

            // Casting rootView to LinearLayout throws ClassCastException if the layout's top
            // element has a different type.
            return new LayoutSentimentRateBinding((LinearLayout) rootView, titleView, labelView, valueView, percentView, bullLine, bearLine, neutralLine, bullCountView, bearCountView, neutralCountView, totalView);
        }
        // getResourceName turns the id into its package:type/entry name for the message; for a
        // missing sentiment_total view the text ends with that entry's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
