/*
 * Wraps the views of the item_calendar_funds_row layout in one object whose final fields give
 * typed access to a title text view, a guideline and a LabelValueFlowView. The inflate overloads
 * build the view tree from the layout resource, optionally add it to a parent, and then hand it to
 * bind. bind looks up each required child by id and throws if any is absent. getRoot returns the
 * ConstraintLayout given to the constructor, so callers attach that view and keep the binding to
 * reach its children.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.melretra.qeubee.ui.view.LabelValueFlowView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCalendarFundsRowBinding implements ViewBinding {
    public final Guideline guideline;
    public final ConstraintLayout rootView;
    public final LabelValueFlowView stepView;
    public final TextView txtTitle;

    public ItemCalendarFundsRowBinding(ConstraintLayout rootView, TextView txtTitle, Guideline guideline, LabelValueFlowView stepView) {
        this.rootView = rootView;
        this.txtTitle = txtTitle;
        this.guideline = guideline;
        this.stepView = stepView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Looks up children in a fixed order: txt_title, guideline, step_view. id is overwritten
     * before each lookup, so on failure it holds the first id not found; for example, with
     * txt_title present but no guideline, the exception names the guideline resource. rootView
     * itself must be a ConstraintLayout, or the cast throws ClassCastException.
     */
    public static ItemCalendarFundsRowBinding bind(View rootView) {
        int id = ResourceIds.txt_title;
        TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (txtTitle != null) {
            id = ResourceIds.guideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline != null) {
                id = ResourceIds.step_view;
                LabelValueFlowView stepView = (LabelValueFlowView) ViewBindings.findChildViewById(rootView, id);
                if (stepView != null) {
                    return new ItemCalendarFundsRowBinding((ConstraintLayout) rootView, txtTitle, guideline, stepView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemCalendarFundsRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout parameters, and then adds
     * the view itself when attachToParentp is true; in that case parent must be non-null or
     * addView throws.
     */
    public static ItemCalendarFundsRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_calendar_funds_row, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
