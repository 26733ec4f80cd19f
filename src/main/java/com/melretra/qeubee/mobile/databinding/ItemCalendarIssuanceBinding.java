/*
 * Binds the item_calendar_issuance layout to typed fields for a LabelValueFlowView, a title, a
 * detail text and two guidelines. bind resolves each child by resource id, and the inflate
 * overloads create the layout's view tree and route it through bind, so every binding returned
 * holds all five children non-null. Field names do not all match the ids they come from: stepView
 * is read from content_flow_view, guideline1 from guideline and guideline2 from second_guideline.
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

public final class ItemCalendarIssuanceBinding implements ViewBinding {
    public final Guideline guideline1;
    public final Guideline guideline2;
    public final ConstraintLayout rootView;
    public final LabelValueFlowView stepView;

    public final TextView txtTitle;

    public final TextView txtDetail;

    /**
     * The argument order follows bind's lookup order: stepView, txtTitle, guideline1, txtDetail,
     * guideline2.
     */
    public ItemCalendarIssuanceBinding(ConstraintLayout rootView, LabelValueFlowView stepView, TextView txtTitle, Guideline guideline1, TextView txtDetail, Guideline guideline2) {
        this.rootView = rootView;
        this.stepView = stepView;
        this.txtTitle = txtTitle;
        this.guideline1 = guideline1;
        this.txtDetail = txtDetail;
        this.guideline2 = guideline2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The five lookups nest one inside another, and the first null leaves its id in id. For
     * example, if content_flow_view and txt_title exist but guideline does not, the exception
     * message carries the guideline resource name. A root that is not a ConstraintLayout fails
     * with ClassCastException only after all children are found.
     */
    public static ItemCalendarIssuanceBinding bind(View rootView) {
        int id = ResourceIds.content_flow_view;
        LabelValueFlowView stepView = (LabelValueFlowView) ViewBindings.findChildViewById(rootView, id);
        if (stepView != null) {
            id = ResourceIds.txt_title;
            TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtTitle != null) {
                id = ResourceIds.guideline;
                Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                if (guideline1 != null) {
                    id = ResourceIds.txt_detail;
                    TextView txtDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (txtDetail != null) {
                        id = ResourceIds.second_guideline;
                        Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                        if (guideline2 != null) {
                            return new ItemCalendarIssuanceBinding((ConstraintLayout) rootView, stepView, txtTitle, guideline1, txtDetail, guideline2);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemCalendarIssuanceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Setting attachToParentp to true requires a non-null parent. The view is added before bind
     * runs, so it is already in the parent even when bind then throws.
     */
    public static ItemCalendarIssuanceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_calendar_issuance, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
