/*
 * Binds a sign-in dialog variant whose root is a RelativeLayout. It exposes title, subtitle, day
 * and points texts, a LinearLayout and an image as final fields. inflate creates the view from its
 * layout resource and passes it to bind, or bind can be called on an existing view. bind checks
 * six ids in order and throws a NullPointerException naming the first missing one. Several ids
 * here also feed the other sign-in bindings; lookups search only beneath the given root, so a
 * shared id resolves within this layout's own tree.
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
 * Binds the sign-in QMi dialog layout.
 */
public final class LayoutSignInQMiDialogBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    /**
     * Taken from the sign_in_content id.
     */
    public final LinearLayout contentLayout;

    /**
     * Taken from the sign_in_icon id.
     */
    public final ImageView iconImage;

    public final TextView dayView;

    public final TextView pointsView;

    public final TextView subtitleView;

    public final TextView titleView;

    /**
     * Four TextView parameters in a row make argument swaps compile; the call in bind follows this
     * order exactly.
     */
    public LayoutSignInQMiDialogBinding(RelativeLayout rootLayout, TextView titleView, TextView subtitleView, TextView dayView, TextView pointsView, LinearLayout contentLayout, ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.dayView = dayView;
        this.pointsView = pointsView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    /**
     * Returns the root typed as RelativeLayout.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    public static LayoutSignInQMiDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent is fine only with attachToParent false; otherwise parent just supplies layout
     * parameters, since attachment happens through the addView below.
     */
    public static LayoutSignInQMiDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_sign_in_q_mi_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the ids in order, keeping the current one in id; for example, with title and subtitle
     * present but sign_in_day absent, the exception names sign_in_day and later ids are never
     * checked.
     */
    public static LayoutSignInQMiDialogBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds2.sign_in_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_subtitle;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_day;
            TextView dayView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dayView == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_points;
            TextView pointsView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pointsView == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_content;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_icon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; the cast requires a RelativeLayout root.
            return new LayoutSignInQMiDialogBinding((RelativeLayout) rootView, titleView, subtitleView, dayView, pointsView, contentLayout, iconImage);
        }
        // Reports the failed id by its package:type/entry resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
