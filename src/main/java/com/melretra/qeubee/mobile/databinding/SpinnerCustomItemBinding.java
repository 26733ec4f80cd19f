/*
 * Binds the spinner_custom_item layout, a LinearLayout root holding an icon and a text view.
 * Callers get it either by inflating the resource through inflate or by calling bind on a row view
 * that already exists. bind succeeds only when both children are present, and it casts the root to
 * LinearLayout.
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

public final class SpinnerCustomItemBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final ImageView backIcon;

    public final TextView mText;

    public SpinnerCustomItemBinding(LinearLayout rootView, ImageView backIcon, TextView mText) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.mText = mText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SpinnerCustomItemBinding bind(@NonNull View rootView) {

        // Lookups run in the order back_icon, then m_text. id keeps the last id tried, and that id
        // is the one named if binding fails.
        int id;
        id = ResourceIds2.back_icon;
        ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (backIcon != null) {
            id = ResourceIds2.m_text;
            TextView mText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mText != null) {
                return new SpinnerCustomItemBinding((LinearLayout) rootView, backIcon, mText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SpinnerCustomItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerCustomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Calling the one-argument inflate passes a null parent and false, so the root gets no
        // layout parameters from a container and is not attached anywhere.
        View root = inflater.inflate(ResourceIdsLayout.spinner_custom_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
