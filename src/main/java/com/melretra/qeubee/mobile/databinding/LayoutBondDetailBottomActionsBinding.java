/*
 * Gives typed access to the four child views of the bond detail bottom action bar, each resolved
 * once by id. inflate attaches the root only on request and then calls bind. bind either returns a
 * binding with every view present or throws with the name of the first absent one.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/** View binding of layout_bond_detail_bottom_actions.xml. */
public final class LayoutBondDetailBottomActionsBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given view to LinearLayout, so a different root type
     * throws ClassCastException.
     */
    private final LinearLayout rootView;
    public final TextView llCalculator;
    public final ImageView ivFavorite;
    public final LinearLayout llFavorite;
    public final TextView tvFavorite;

    /**
     * Private, so every instance comes through bind with all four views already checked.
     */
    private LayoutBondDetailBottomActionsBinding(LinearLayout rootView, TextView llCalculator, ImageView ivFavorite, LinearLayout llFavorite, TextView tvFavorite) {
        this.rootView = rootView;
        this.llCalculator = llCalculator;
        this.ivFavorite = ivFavorite;
        this.llFavorite = llFavorite;
        this.tvFavorite = tvFavorite;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutBondDetailBottomActionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBondDetailBottomActionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent needs a non-null parent, because the root is added by addView below
        // instead of by the inflater.
        View root = inflater.inflate(ResourceIdsLayout.layout_bond_detail_bottom_actions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutBondDetailBottomActionsBinding bind(View rootView) {
        // Set before each lookup, so after a break it holds the id that was not found.
        int id;
        // A break skips the constructor and reaches the throw below; views are checked in field
        // order, so when several are absent only the first is reported.
        missingId: {
            id = ResourceIds2.calculator_button;
            TextView llCalculator = ViewBindings.findChildViewById(rootView, id);
            if (llCalculator == null) {
                break missingId;
            }
            id = ResourceIds2.iv_favorite;
            ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
            if (ivFavorite == null) {
                break missingId;
            }
            id = ResourceIds2.ll_favorite;
            LinearLayout llFavorite = ViewBindings.findChildViewById(rootView, id);
            if (llFavorite == null) {
                break missingId;
            }
            id = ResourceIds2.tv_favorite;
            TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
            if (tvFavorite == null) {
                break missingId;
            }
            return new LayoutBondDetailBottomActionsBinding((LinearLayout) rootView, llCalculator, ivFavorite, llFavorite, tvFavorite);
        }
        // The id becomes a package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
