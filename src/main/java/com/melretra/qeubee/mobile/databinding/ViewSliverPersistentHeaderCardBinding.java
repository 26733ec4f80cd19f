/*
 * Binds the view_sliver_persistent_header_card layout, a LinearLayout root holding two
 * SwitchButtonView controls, an image, a nested LinearLayout, a ConstraintLayout and two text
 * views. inflate builds the layout and calls bind. bind finds the seven children in order and
 * either builds the binding or throws a NullPointerException naming the first missing id. The
 * fields are final, so a binding stays tied to the tree it was built from.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melretra.qeubee.ui.view.SwitchButtonView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewSliverPersistentHeaderCardBinding implements ViewBinding {

    public final LinearLayout rootView;

    /**
     * Typed as the app's SwitchButtonView. The cast in bind requires the layout to declare that
     * class under fl_tag1.
     */
    public final SwitchButtonView flTag1;

    public final ImageView ivVerticalGreen;

    public final LinearLayout llConditonInstruments;

    /**
     * The second SwitchButtonView, found under ll_left_date_chile_layin and subject to the same
     * cast rule.
     */
    public final SwitchButtonView llLeftDateChileLayin;

    /**
     * A ConstraintLayout nested inside the LinearLayout root, reachable directly without a lookup.
     */
    public final ConstraintLayout parentConstrain;

    public final TextView tvAllBroker;

    public final TextView tvCloseDetail;

    public ViewSliverPersistentHeaderCardBinding(LinearLayout rootView, SwitchButtonView flTag1, ImageView ivVerticalGreen, LinearLayout llConditonInstruments, SwitchButtonView llLeftDateChileLayin, ConstraintLayout parentConstrain, TextView tvAllBroker, TextView tvCloseDetail) {
        this.rootView = rootView;
        this.flTag1 = flTag1;
        this.ivVerticalGreen = ivVerticalGreen;
        this.llConditonInstruments = llConditonInstruments;
        this.llLeftDateChileLayin = llLeftDateChileLayin;
        this.parentConstrain = parentConstrain;
        this.tvAllBroker = tvAllBroker;
        this.tvCloseDetail = tvCloseDetail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewSliverPersistentHeaderCardBinding bind(@NonNull View rootView) {

        // The order of checks sets which id is reported. If both fl_tag1 and tv_all_broker are
        // absent, only fl_tag1 is named, because the chain stops at the first failure.
        int id;
        id = ResourceIds2.fl_tag1;
        SwitchButtonView flTag1 = (SwitchButtonView) ViewBindings.findChildViewById(rootView, id);
        if (flTag1 != null) {
            id = ResourceIds2.iv_vertical_green;
            ImageView ivVerticalGreen = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivVerticalGreen != null) {
                id = ResourceIds2.ll_conditon_instruments;
                LinearLayout llConditonInstruments = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llConditonInstruments != null) {
                    id = ResourceIds2.ll_left_date_chile_layin;
                    SwitchButtonView llLeftDateChileLayin = (SwitchButtonView) ViewBindings.findChildViewById(rootView, id);
                    if (llLeftDateChileLayin != null) {
                        id = ResourceIds2.parent_constrain;
                        ConstraintLayout parentConstrain = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (parentConstrain != null) {
                            id = ResourceIds2.tv_all_broker;
                            TextView tvAllBroker = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvAllBroker != null) {
                                id = ResourceIds2.tv_close_detail;
                                TextView tvCloseDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvCloseDetail != null) {
                                    // The root is cast to LinearLayout, even though the layout
                                    // also contains a ConstraintLayout child.
                                    return new ViewSliverPersistentHeaderCardBinding((LinearLayout) rootView, flTag1, ivVerticalGreen, llConditonInstruments, llLeftDateChileLayin, parentConstrain, tvAllBroker, tvCloseDetail);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the id whose lookup returned null, for example tv_close_detail when it is
        // the only child missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewSliverPersistentHeaderCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSliverPersistentHeaderCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        View root = inflater.inflate(ResourceIdsLayout.view_sliver_persistent_header_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
