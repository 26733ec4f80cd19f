/*
 * Binds the popup_stock_operation layout: a LinearLayout root with two TextViews, found under
 * operation_text_view and operation_text_view_2 in that order. bind builds the object only when
 * both are present; otherwise it throws a NullPointerException naming the first missing id. The
 * inflate overloads inflate, optionally attach, then call bind.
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

public final class PopupStockOperationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Filled from operation_text_view, the first lookup in bind.
     */
    @NonNull
    public final TextView firstActionText;

    /**
     * Filled from operation_text_view_2, which is looked up only if the first view was found.
     */
    @NonNull
    public final TextView secondActionText;

    public PopupStockOperationBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.firstActionText = textView;
        this.secondActionText = textView2;
    }

    @NonNull
    public static PopupStockOperationBinding bind(@NonNull View view) {
        int id = ResourceIds2.operation_text_view;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ResourceIds2.operation_text_view_2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                // The root cast runs after both lookups, so a missing child is reported before a
                // wrong root type would be.
                return new PopupStockOperationBinding((LinearLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PopupStockOperationBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * attachToParent true needs a non-null viewGroup, and the view is attached before bind checks its
     * children.
     */
    @NonNull
    public static PopupStockOperationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(ResourceIdsLayout.popup_stock_operation, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
