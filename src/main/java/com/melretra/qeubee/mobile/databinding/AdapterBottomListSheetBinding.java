/*
 * Gives typed access to the bottom list sheet item layout: a LinearLayout root, which also serves
 * as contentLayout, and a title TextView found under the sheet_title_text ID. inflate creates the
 * tree detached, adds it to the parent by hand when asked, and passes it to bind. A missing title
 * view ends bind with a NullPointerException naming that ID.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class AdapterBottomListSheetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleText;

    public AdapterBottomListSheetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterBottomListSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching, so the item root is returned on its own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterBottomListSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so parent only supplies layout parameters; attachToParent true
        // with a null parent fails in addView.
        View root = inflater.inflate(ResourceIdsLayout.adapter_bottom_list_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterBottomListSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // contentLayout is the root itself rather than a looked-up child, so a root of another
            // type throws ClassCastException here instead of the missing-view exception.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = ResourceIds2.sheet_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // rootView and contentLayout hold the same object.
            return new AdapterBottomListSheetBinding((LinearLayout) rootView, contentLayout, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
