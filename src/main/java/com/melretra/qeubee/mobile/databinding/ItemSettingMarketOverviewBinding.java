/*
 * Binds the item_setting_market_overview layout to a holder of two icons and a label: inflate
 * creates the views from that layout and bind locates them by id beneath a ConstraintLayout root.
 * Any missing child stops bind with a NullPointerException naming that child, so a returned
 * binding has all four fields set.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSettingMarketOverviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the view found under leading_icon; the constructor stores its leadingIcon argument
     * here.
     */
    @NonNull
    public final ImageView ivAdd;

    /**
     * Holds the view found under trailing_icon, passed in as trailingIcon.
     */
    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final TextView labelText;

    public ItemSettingMarketOverviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView leadingIcon, @NonNull ImageView trailingIcon,
            @NonNull TextView labelText) {
        this.rootView = rootView;
        this.ivAdd = leadingIcon;
        this.ivDelete = trailingIcon;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attach, so the root gets no layout params from
     * a parent.
     */
    @NonNull
    public static ItemSettingMarketOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingMarketOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attach is false lets the inflater size the root for that parent yet
        // still return the root itself.
        View root = inflater.inflate(ResourceIdsLayout.item_setting_market_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the ConstraintLayout at the top of this layout; another type fails the
     * final cast with ClassCastException.
     */
    @NonNull
    public static ItemSettingMarketOverviewBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its id.
        int id;
        missingId: {
            id = ResourceIds2.leading_icon;
            ImageView leadingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leadingIcon == null) {
                break missingId;
            }

            id = ResourceIds2.trailing_icon;
            ImageView trailingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (trailingIcon == null) {
                break missingId;
            }

            id = ResourceIds2.title_text;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new ItemSettingMarketOverviewBinding((ConstraintLayout) rootView, leadingIcon,
                    trailingIcon, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
