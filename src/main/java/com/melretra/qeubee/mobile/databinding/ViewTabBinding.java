/*
 * Binds the view_tab layout: a LinearLayout root with one required text view. inflate creates the
 * layout and passes it to bind, which stores the text view or throws a NullPointerException naming
 * its id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewTabBinding implements ViewBinding {

    public final LinearLayout rootView;

    /**
     * Holds the text view that bind finds under tv_name. The constructor receives it as tvName.
     */
    public final TextView labelText;

    public ViewTabBinding(LinearLayout rootView, TextView tvName) {
        this.rootView = rootView;
        this.labelText = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewTabBinding bind(@NonNull View rootView) {

        String missingId;

        // The single lookup means a failure always reports tv_name.
        int id = ResourceIds2.tv_name;
        TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvName != null) {
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ViewTabBinding((LinearLayout) rootView, tvName);
        }

        missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the tab's own root is returned and bound; adding it to
        // parent is a separate step.
        View root = inflater.inflate(ResourceIdsLayout.view_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
