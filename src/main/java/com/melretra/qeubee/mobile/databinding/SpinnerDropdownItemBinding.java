/*
 * Binds the spinner_dropdown_item layout, a LinearLayout with an icon and a text view, for use in
 * dropdown rows. inflate builds the view and then delegates to bind. bind fails at the first
 * required child it cannot find and puts that child's resource name in the exception.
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

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpinnerDropdownItemBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final ImageView ivIcon;

    public final TextView mText;

    public SpinnerDropdownItemBinding(LinearLayout rootView, ImageView ivIcon, TextView mText) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.mText = mText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SpinnerDropdownItemBinding bind(@NonNull View rootView) {

        int id;
        id = ResourceIds2.iv_icon;
        ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivIcon != null) {
            // The text view is looked up under dropdown_text, and the result is stored in the
            // field mText.
            id = ResourceIds2.dropdown_text;
            TextView mText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mText != null) {
                return new SpinnerDropdownItemBinding((LinearLayout) rootView, ivIcon, mText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, the view is added to parent after inflation. A null parent
        // then throws before bind is reached.
        View root = inflater.inflate(ResourceIdsLayout.spinner_dropdown_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
