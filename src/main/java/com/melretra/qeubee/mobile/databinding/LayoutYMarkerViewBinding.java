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

/**
 * Binding for layout_y_marker_view: a LinearLayout root holding two required TextViews,
 * y_marker_text_view and y_marker_text_view_2.
 */
public final class LayoutYMarkerViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    public LayoutYMarkerViewBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.textView = textView;
        this.textView2 = textView2;
    }

    /**
     * Looks up y_marker_text_view first, then y_marker_text_view_2. id keeps the view id being tried,
     * so the exception names the first one absent. The root cast runs only after both are found,
     * so a root that is not a LinearLayout fails with ClassCastException.
     */
    @NonNull
    public static LayoutYMarkerViewBinding bind(@NonNull View view) {
        int id = ResourceIds2.y_marker_text_view;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ResourceIds2.y_marker_text_view_2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                return new LayoutYMarkerViewBinding((LinearLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LayoutYMarkerViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Attaching with attachToParent true needs a non-null viewGroup, and the view is added before bind runs.
     */
    @NonNull
    public static LayoutYMarkerViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(ResourceIdsLayout.layout_y_marker_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
