/*
 * Gives typed access to the views of the row_item_layout layout, so callers do not have to look
 * them up by id. Both inflate methods build the layout from its resource and pass the new root to
 * bind. bind looks up a guideline and four text views in a fixed order and fails at the first one
 * that is absent. The fields are final and set only by the constructor, so a binding keeps
 * pointing at the tree it was built from.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RowItemLayoutBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final Guideline guideline;

    public final TextView tvK;

    public final TextView tvMaturity;

    public final TextView tvPrice;

    public final TextView tvYield;

    public RowItemLayoutBinding(ConstraintLayout rootView, Guideline guideline, TextView tvK, TextView tvMaturity, TextView tvPrice, TextView tvYield) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.tvK = tvK;
        this.tvMaturity = tvMaturity;
        this.tvPrice = tvPrice;
        this.tvYield = tvYield;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RowItemLayoutBinding bind(@NonNull View rootView) {

        // id is reassigned before each lookup and the next lookup runs only if the previous one
        // succeeded, so on failure id holds the first missing id. For example, if guideline and
        // tv_k are found but tv_maturity is not, the error message names tv_maturity.
        int id;
        id = ResourceIds2.guideline;
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guideline != null) {
            id = ResourceIds2.tv_k;
            TextView tvK = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvK != null) {
                id = ResourceIds2.tv_maturity;
                TextView tvMaturity = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvMaturity != null) {
                    id = ResourceIds2.tv_price;
                    TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvPrice != null) {
                        id = ResourceIds2.tv_yield;
                        TextView tvYield = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvYield != null) {
                            // The root is cast to ConstraintLayout, so a root of any other type
                            // throws ClassCastException here even when every child was found.
                            return new RowItemLayoutBinding((ConstraintLayout) rootView, guideline, tvK, tvMaturity, tvPrice, tvYield);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RowItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root rather than parent, while
        // a non-null parent still supplies layout parameters. The root is added by hand
        // afterwards, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(ResourceIdsLayout.row_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
