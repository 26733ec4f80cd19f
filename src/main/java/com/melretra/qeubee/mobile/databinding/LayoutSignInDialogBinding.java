/*
 * Binds a sign-in dialog view held in a RelativeLayout, exposing two texts, three images and a
 * LinearLayout as final fields. inflate inflates the layout resource and delegates to bind,
 * attaching to a parent only on request. bind resolves six children by id in a fixed order and
 * throws a NullPointerException naming the first id with no matching view. Several of these ids
 * are also used by the other sign-in bindings in this package, and each lookup searches only
 * beneath the root it is given.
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
 * Binds the sign-in dialog layout.
 */
public final class LayoutSignInDialogBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final ImageView avatarImage;

    /**
     * Filled from the sign_in_content id, the same id the QMi dialog binding stores as
     * contentLayout.
     */
    public final LinearLayout buttonLayout;

    public final ImageView badgeImage;

    /**
     * Filled from the sign_in_icon id.
     */
    public final ImageView closeImage;

    public final TextView subtitleView;

    public final TextView titleView;

    /**
     * Parameter order mirrors bind's lookup order, not field order; the three ImageView parameters
     * can be swapped without a compile error, so keep the call in bind in step.
     */
    public LayoutSignInDialogBinding(RelativeLayout rootLayout, TextView titleView, TextView subtitleView, ImageView avatarImage, ImageView badgeImage, LinearLayout buttonLayout, ImageView closeImage) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.buttonLayout = buttonLayout;
        this.badgeImage = badgeImage;
        this.closeImage = closeImage;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    /**
     * Narrows the root type to RelativeLayout.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    public static LayoutSignInDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater keeps it from attaching; parent only lends layout parameters,
     * and addView below attaches when asked. A true flag with a null parent fails in addView.
     */
    public static LayoutSignInDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_sign_in_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step stores the id before the lookup so the failure path can report it; for example, a
     * missing sign_in_badge view stops the search after the avatar step with id equal to
     * sign_in_badge.
     */
    public static LayoutSignInDialogBinding bind(View rootView) {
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

            id = ResourceIds2.sign_in_avatar;
            ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_badge;
            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_content;
            LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = ResourceIds2.sign_in_icon;
            ImageView closeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; another root type gives a ClassCastException at
            // this cast after all lookups passed.
            return new LayoutSignInDialogBinding((RelativeLayout) rootView, titleView, subtitleView, avatarImage, badgeImage, buttonLayout, closeImage);
        }
        // Converts the failed id to its package:type/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
