/*
 * Wraps an inflated paragraph layout whose root is a single TextView, and exposes that view
 * through two fields. The inflate overloads build the view and hand it to bind, which rejects null
 * and casts the view. Callers then read rootView or headingView, which refer to the same object.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemTorteMexIssuerParagraphBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView headingView;

    public ItemTorteMexIssuerParagraphBinding(@NonNull TextView rootView, @NonNull TextView headingView) {
        this.rootView = rootView;
        this.headingView = headingView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTorteMexIssuerParagraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTorteMexIssuerParagraphBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done by addView below, so a
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_issuer_paragraph, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTorteMexIssuerParagraphBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // If the root is not a TextView, this cast throws ClassCastException.
        TextView root = (TextView) rootView;
        // The root text view is also the bound child view.
        return new ItemTorteMexIssuerParagraphBinding(root, root);
    }
}
