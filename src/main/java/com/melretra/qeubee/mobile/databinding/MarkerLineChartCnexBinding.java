/*
 * Binds the marker_line_chart_cnex layout: a LinearLayout root holding a nested LinearLayout and a
 * TextView. bind finds cnex_marker_linear_layout and then cnex_marker_text_view among the root's
 * descendants, and throws a NullPointerException naming the first one missing. Both inflate
 * overloads end in bind.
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

public final class MarkerLineChartCnexBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView textView;

    /**
     * The first LinearLayout parameter is the root and the second is the nested layout. Swapping
     * them still compiles, but binds the wrong views.
     */
    public MarkerLineChartCnexBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.linearLayout = linearLayout2;
        this.textView = textView;
    }

    @NonNull
    public static MarkerLineChartCnexBinding bind(@NonNull View view) {
        int id = ResourceIds2.cnex_marker_linear_layout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = ResourceIds2.cnex_marker_text_view;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // The root is cast only after both lookups succeed, so a missing child is reported
                // before a wrong root type would be.
                return new MarkerLineChartCnexBinding((LinearLayout) view, linearLayout, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static MarkerLineChartCnexBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * With attachToParent true, viewGroup must be non-null, and the view is added before bind
     * checks its children.
     */
    @NonNull
    public static MarkerLineChartCnexBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(ResourceIdsLayout.marker_line_chart_cnex, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
