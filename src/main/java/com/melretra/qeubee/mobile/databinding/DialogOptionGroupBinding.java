/*
 * Maps the dialog_option_group layout to typed fields: a LinearLayout root, an options container,
 * a RecyclerView and title, subtitle and confirm texts. inflate builds the tree and calls bind,
 * which resolves the five children by id and either constructs the holder or throws naming the
 * first absent id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class DialogOptionGroupBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout optionsLayout;

    /**
     * Located only; adapter and layout manager are left to the caller.
     */
    @NonNull
    public final RecyclerView optionList;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters follow bind's lookup order, which puts titleText before confirmText although the
     * fields list them the other way round.
     */
    public DialogOptionGroupBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout optionsLayout, @NonNull RecyclerView optionList,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView confirmText) {
        this.rootView = rootView;
        this.optionsLayout = optionsLayout;
        this.optionList = optionList;
        this.confirmText = confirmText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOptionGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOptionGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflation keeps the returned view the layout's root; the parent, if
        // any, only shapes its layout params.
        View root = inflater.inflate(ResourceIdsLayout.dialog_option_group, parent, false);
        // parent must be non-null when attachToParent is true, as addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOptionGroupBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = ResourceIds.optionsLayout;
            LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionsLayout == null) {
                break missingId;
            }

            id = ResourceIds.optionList;
            RecyclerView optionList = ViewBindings.findChildViewById(rootView, id);
            if (optionList == null) {
                break missingId;
            }

            id = ResourceIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // confirmText is looked up last, so it is reported only when the four earlier views
            // exist.
            id = ResourceIds.confirmText;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            // The root must be a LinearLayout; another type throws ClassCastException here.
            return new DialogOptionGroupBinding((LinearLayout) rootView, optionsLayout,
                    optionList, titleText, subtitleText, confirmText);
        }
        // getResourceName gives the full package:type/entry name of the failed id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
