/*
 * Binds the layout_tab_level_one layout to its LinearLayout root and one TextView, levelOneLabel;
 * inflate creates the views and passes the root to bind, which either returns a complete binding
 * or throws.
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

public final class LayoutTabLevelOneBinding implements ViewBinding {
    public final TextView levelOneLabel;

    public LayoutTabLevelOneBinding(LinearLayout root, TextView levelOneLabel) {
        this.root = root;
        this.levelOneLabel = levelOneLabel;
    }

    /**
     * levelOneLabel is the child with id tab_name, the same id LayoutTabMarketItemBinding looks up
     * in its layout. A null lookup falls through to the throw naming tab_name.
     */
    public static LayoutTabLevelOneBinding bind(View rootView) {
        int id;
        id = ResourceIdsView.tab_name;
        TextView levelOneLabel = ViewBindings.findChildViewById(rootView, id);
        if (levelOneLabel != null) {
            // The cast fails with ClassCastException when the root view is not a LinearLayout.
            return new LayoutTabLevelOneBinding((LinearLayout) rootView, levelOneLabel);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LayoutTabLevelOneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTabLevelOneBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The root is never attached by inflate itself; the branch below attaches it, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(ResourceIdsLayout.layout_tab_level_one, parent, false);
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
