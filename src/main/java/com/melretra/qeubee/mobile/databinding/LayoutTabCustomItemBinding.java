/*
 * Binds the layout_tab_custom_item layout to its LinearLayout root and one TextView, customLabel;
 * inflate creates the views and bind resolves the child before building the binding.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

public final class LayoutTabCustomItemBinding implements ViewBinding {
    public final TextView customLabel;

    public LayoutTabCustomItemBinding(LinearLayout root, TextView customLabel) {
        this.root = root;
        this.customLabel = customLabel;
    }

    /**
     * customLabel is looked up by the id tab_title. A missing child sends control to the throw
     * below, and a non-TextView child fails with ClassCastException at the assignment.
     */
    public static LayoutTabCustomItemBinding bind(View rootView) {
        int id;
        id = ResourceIdsView.tab_title;
        TextView customLabel = ViewBindings.findChildViewById(rootView, id);
        if (customLabel != null) {
            return new LayoutTabCustomItemBinding((LinearLayout) rootView, customLabel);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LayoutTabCustomItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTabCustomItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // parent is used here only for layout parameters; when attachToParent is true, the root is
        // added below, so parent must then be non-null.
        View root = inflater.inflate(ResourceIdsLayout.layout_tab_custom_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attachment, so a missing tab_title throws with the root already
        // inside parent.
        return bind(root);
    }

    public final LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
