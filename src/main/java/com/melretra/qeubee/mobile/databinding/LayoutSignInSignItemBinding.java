/*
 * Binds one sign-in day cell whose root is a LinearLayout. It gives typed access to day and date
 * texts, a status image, an inner LinearLayout and a RelativeLayout container. inflate inflates
 * the layout resource and hands the root to bind, attaching it to a parent only when asked. bind
 * resolves five children by id in order and throws a NullPointerException naming the first one not
 * found.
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
 * Binds the sign-in sign item layout.
 */
public final class LayoutSignInSignItemBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    /**
     * Filled from sign_in_container; the view under that id must be a RelativeLayout for the cast
     * in bind.
     */
    public final RelativeLayout container;

    public final ImageView signImage;

    /**
     * Filled from the sign_in_item_layout id.
     */
    public final LinearLayout rewardLayout;

    public final TextView dateView;

    /**
     * Filled from the sign_in_subtitle id.
     */
    public final TextView dayView;

    /**
     * Order matches bind's call: dayView, dateView, signImage, rewardLayout, container; dayView
     * and dateView share a type and could be swapped without a compile error.
     */
    public LayoutSignInSignItemBinding(LinearLayout rootLayout, TextView dayView, TextView dateView, ImageView signImage, LinearLayout rewardLayout, RelativeLayout container) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.signImage = signImage;
        this.rewardLayout = rewardLayout;
        this.dateView = dateView;
        this.dayView = dayView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static LayoutSignInSignItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; parent only supplies layout parameters, and it must be non-null
     * when attachToParent is true because addView is called on it.
     */
    public static LayoutSignInSignItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_sign_in_sign_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing child stops the lookups at once; for example, when sign_in_status is absent, id
     * equals sign_in_status at the break and the item layout and container are not searched.
     */
    public static LayoutSignInSignItemBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds2.sign_in_subtitle;
            TextView dayView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dayView == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_date;
            TextView dateView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_status;
            ImageView signImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (signImage == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_item_layout;
            LinearLayout rewardLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rewardLayout == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_container;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // All five lookups succeeded; the root cast requires a LinearLayout.
            return new LayoutSignInSignItemBinding((LinearLayout) rootView, dayView, dateView, signImage, rewardLayout, container);
        }
        // Names the failed id in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
