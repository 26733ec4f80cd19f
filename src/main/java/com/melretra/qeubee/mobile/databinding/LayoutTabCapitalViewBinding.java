/*
 * Binds the layout_tab_capital_view layout to its LinearLayout root and its one required child,
 * capitalContent, found by the id capital_content; inflate builds the layout and hands it to bind,
 * which returns a complete binding or throws.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

public final class LayoutTabCapitalViewBinding implements ViewBinding {
    public final View capitalContent;

    public LayoutTabCapitalViewBinding(LinearLayout root, View capitalContent) {
        this.root = root;
        this.capitalContent = capitalContent;
    }

    /**
     * Makes only one lookup; a null result skips the return and falls to the throw, whose message
     * names capital_content through getResourceName.
     */
    public static LayoutTabCapitalViewBinding bind(View rootView) {
        int id;
        id = ResourceIdsView.capital_content;
        View capitalContent = ViewBindings.findChildViewById(rootView, id);
        if (capitalContent != null) {
            // Throws ClassCastException if rootView is not a LinearLayout, even when the child was
            // found.
            return new LayoutTabCapitalViewBinding((LinearLayout) rootView, capitalContent);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LayoutTabCapitalViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTabCapitalViewBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // parent only supplies layout parameters here; attachment is done below with addView, so
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(ResourceIdsLayout.layout_tab_capital_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public final LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
