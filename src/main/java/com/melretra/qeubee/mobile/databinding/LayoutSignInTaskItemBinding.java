/*
 * Binds one sign-in task row with a RelativeLayout root, exposing reward, title, description and
 * button texts, a status image and an action LinearLayout. inflate inflates the layout resource,
 * optionally attaches it, then calls bind. bind finds six children by id in a fixed order and
 * throws a NullPointerException naming the first id without a view. The constructor sets the
 * fields once.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the sign-in task item layout.
 */
public final class LayoutSignInTaskItemBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    /**
     * Filled from the sign_in_item_layout id.
     */
    public final LinearLayout actionLayout;

    public final TextView buttonView;

    public final TextView descView;

    public final TextView rewardView;

    /**
     * Filled from the sign_in_status id.
     */
    public final ImageView statusImage;

    /**
     * Filled from the sign_in_subtitle id.
     */
    public final TextView titleView;

    /**
     * rewardView comes first here, matching bind's lookup order rather than field order; four
     * TextView parameters mean a misordered call still compiles.
     */
    public LayoutSignInTaskItemBinding(RelativeLayout rootLayout, TextView rewardView, TextView titleView, TextView descView, ImageView statusImage, LinearLayout actionLayout, TextView buttonView) {
        this.rootLayout = rootLayout;
        this.actionLayout = actionLayout;
        this.buttonView = buttonView;
        this.descView = descView;
        this.rewardView = rewardView;
        this.statusImage = statusImage;
        this.titleView = titleView;
    }

    /**
     * Returns the root as a RelativeLayout.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    public static LayoutSignInTaskItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; the inflater uses parent only for layout
     * parameters, and addView does the attaching.
     */
    public static LayoutSignInTaskItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_sign_in_task_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order decides which id is reported: if sign_in_reward and sign_in_button were
     * both missing, the message names sign_in_reward because the block breaks at the first step.
     */
    public static LayoutSignInTaskItemBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds2.sign_in_reward;
            TextView rewardView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rewardView == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_subtitle;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_desc;
            TextView descView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descView == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_status;
            ImageView statusImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (statusImage == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_item_layout;
            LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_button;
            TextView buttonView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buttonView == null) {
                break missingId;
            }

            // Root must be a RelativeLayout for this cast to pass.
            return new LayoutSignInTaskItemBinding((RelativeLayout) rootView, rewardView, titleView, descView, statusImage, actionLayout, buttonView);
        }
        // Turns the failed id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
