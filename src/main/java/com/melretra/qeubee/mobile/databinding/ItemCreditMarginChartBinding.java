/*
 * Wraps the item_credit_margin_chart layout, a LinearLayout root with one CreditMarginChart child,
 * so callers reach the chart through a typed field. The inflate overloads build the layout and
 * pass it to bind, which returns a binding only if the chart id is found.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.CreditMarginChart;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCreditMarginChartBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final CreditMarginChart creditMarginChart;

    public ItemCreditMarginChartBinding(LinearLayout rootView, CreditMarginChart creditMarginChart) {
        this.rootView = rootView;
        this.creditMarginChart = creditMarginChart;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * With only one required child there is no chain of lookups. A missing credit_margin_chart
     * leads straight to the exception, whose message carries that resource name, and a root that
     * is not a LinearLayout fails the cast.
     */
    public static ItemCreditMarginChartBinding bind(View rootView) {
        int id = ResourceIds.credit_margin_chart;
        CreditMarginChart creditMarginChart = (CreditMarginChart) ViewBindings.findChildViewById(rootView, id);
        if (creditMarginChart != null) {
            return new ItemCreditMarginChartBinding((LinearLayout) rootView, creditMarginChart);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemCreditMarginChartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParentp is false, the root is returned detached and adding it to a parent is
     * left to the caller.
     */
    public static ItemCreditMarginChartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_credit_margin_chart, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
