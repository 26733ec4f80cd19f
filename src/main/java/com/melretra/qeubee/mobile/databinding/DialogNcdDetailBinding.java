/*
 * Collects the views of the dialog_ncd_detail layout as typed final fields: a LinearLayout root
 * holding a title, two icons, a frame container, a detail LinearLayout, three more text views and
 * a RecyclerView. Either inflate overload builds the tree and passes its root to bind, which
 * resolves the nine children by id in a fixed order and calls the constructor. The constructor's
 * parameters follow that lookup order, not the order of the fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class DialogNcdDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Holds the LinearLayout resolved from ResourceIds.detailLayout, which arrives through the
     * constructor's detailLayout parameter.
     */
    @NonNull
    public final LinearLayout llMonth;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView noteText;

    /**
     * Only located here; no adapter or layout manager is set by this class.
     */
    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextView summaryText;

    /**
     * Resolved from ResourceIds.nameText, the first id bind looks up.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Positional arguments must follow this signature; leftIcon and rightIcon, like the several
     * TextView parameters, share a type, so swapping them still compiles and binds the wrong
     * views.
     */
    public DialogNcdDetailBinding(@NonNull LinearLayout rootView,
            @NonNull TextView titleText, @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon, @NonNull FrameLayout frameContainer,
            @NonNull LinearLayout detailLayout, @NonNull TextView summaryText,
            @NonNull RecyclerView itemList, @NonNull TextView footerText,
            @NonNull TextView noteText) {
        this.rootView = rootView;
        this.llMonth = detailLayout;
        this.frameContainer = frameContainer;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.footerText = footerText;
        this.noteText = noteText;
        this.itemList = itemList;
        this.summaryText = summaryText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNcdDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the caller adds the returned root where it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNcdDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout's root; the parent, when
        // given, only supplies layout params.
        View root = inflater.inflate(ResourceIdsLayout.dialog_ncd_detail, parent, false);
        // parent must be non-null here, since addView runs on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNcdDetailBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // The id searched is nameText although the local and the field are called titleText,
            // so if this view is absent the error names nameText.
            id = ResourceIds.nameText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ResourceIds.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ResourceIds.frameContainer;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = ResourceIds.detailLayout;
            LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }

            id = ResourceIds.summaryText;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = ResourceIds.itemList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = ResourceIds.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ResourceIds.noteText;
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout at the top of the layout; any other type
            // throws ClassCastException.
            return new DialogNcdDetailBinding((LinearLayout) rootView, titleText, leftIcon, rightIcon, frameContainer, detailLayout, summaryText, itemList, footerText, noteText);
        }
        // For example, with frameContainer absent, the first three lookups pass, the fourth
        // returns null and the message carries the resource name of frameContainer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
