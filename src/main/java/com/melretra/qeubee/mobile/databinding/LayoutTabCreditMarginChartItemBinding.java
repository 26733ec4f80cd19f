/*
 * Binds the layout_tab_credit_margin_chart_item layout, exposing its LinearLayout root and one
 * TextView; inflate creates the layout and bind looks up the child and builds the binding.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

public final class LayoutTabCreditMarginChartItemBinding implements ViewBinding {
    public final TextView creditMarginLabel;

    public LayoutTabCreditMarginChartItemBinding(LinearLayout root, TextView creditMarginLabel) {
        this.root = root;
        this.creditMarginLabel = creditMarginLabel;
    }

    /**
     * creditMarginLabel is the child with id tab_title, the same id LayoutTabCustomItemBinding
     * uses in its own layout. If no child has that id, bind throws a NullPointerException naming
     * tab_title; if the child is not a TextView, the assignment throws ClassCastException. In
     * neither case is a binding returned.
     */
    public static LayoutTabCreditMarginChartItemBinding bind(View rootView) {
        int id;
        id = ResourceIdsView.tab_title;
        TextView creditMarginLabel = ViewBindings.findChildViewById(rootView, id);
        if (creditMarginLabel != null) {
            return new LayoutTabCreditMarginChartItemBinding((LinearLayout) rootView, creditMarginLabel);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LayoutTabCreditMarginChartItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTabCreditMarginChartItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated against parent only for its layout parameters; the addView below attaches the
        // root when attachToParent asks for it.
        View root = inflater.inflate(ResourceIdsLayout.layout_tab_credit_margin_chart_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public final LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
