/*
 * Binds the layout_appbar layout: back and action image views plus a title text under a
 * ConstraintLayout root. inflate creates the views and bind resolves them, with the title
 * container taken from the root itself rather than a separate child. Every field is set once bind
 * returns; a missing child ends in a NullPointerException naming its id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAppbarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView actionButton;

    /**
     * Refers to the same object as rootView, since bind passes the root for both; changes through
     * either field affect one view.
     */
    @NonNull
    public final ConstraintLayout titleContainer;

    @NonNull
    public final TextView titleText;

    public LayoutAppbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull ImageView actionButton, @NonNull ConstraintLayout titleContainer,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.titleContainer = titleContainer;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAppbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attach false the inflater returns this layout's root instead of parent; when
     * attachToParent is true, parent must be non-null for addView.
     */
    @NonNull
    public static LayoutAppbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_appbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAppbarBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its id.
        int id;
        // Only three steps set id; the title container step does no lookup, so it can never be the
        // id named in the exception.
        missingId: {
            id = ResourceIds2.back_button;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ResourceIds2.action_button;
            ImageView actionButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The root view itself doubles as the title container.
            ConstraintLayout titleContainer = (ConstraintLayout) rootView;

            // Looked up after the root cast above, so a root of another type fails with
            // ClassCastException before title_text is searched.
            id = ResourceIds2.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new LayoutAppbarBinding((ConstraintLayout) rootView, backButton, actionButton,
                    titleContainer, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
