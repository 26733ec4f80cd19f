/*
 * Binds a five-column row: the inflate methods load the layout_bill_deal_detail_item layout, and
 * bind picks out five text views under a LinearLayout root. Lookups run from column1Text to
 * column5Text and stop at the first missing one, so a returned binding always has all five texts.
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

public final class LayoutValroLiaDetailItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Column fields match the layout's column ids one to one, column1Text under column1Text and so
     * on.
     */
    @NonNull
    public final TextView column1Text;

    @NonNull
    public final TextView column2Text;

    @NonNull
    public final TextView column3Text;

    @NonNull
    public final TextView column4Text;

    @NonNull
    public final TextView column5Text;

    public LayoutValroLiaDetailItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView column1Text, @NonNull TextView column2Text,
            @NonNull TextView column3Text, @NonNull TextView column4Text,
            @NonNull TextView column5Text) {
        this.rootView = rootView;
        this.column1Text = column1Text;
        this.column2Text = column2Text;
        this.column3Text = column3Text;
        this.column4Text = column4Text;
        this.column5Text = column5Text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach; the caller must attach the returned root and supply
     * layout params if it needs them.
     */
    @NonNull
    public static LayoutValroLiaDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutValroLiaDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for it; attach stays false so this
        // row's root is returned for bind.
        View root = inflater.inflate(ResourceIdsLayout.layout_bill_deal_detail_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutValroLiaDetailItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its id.
        int id;
        // A break leaves id at the failed lookup; with column1Text to column3Text present and
        // column4Text missing, the message names column4Text and column5Text is never searched.
        missingId: {
            id = ResourceIds2.column1Text;
            TextView column1Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (column1Text == null) {
                break missingId;
            }

            id = ResourceIds2.column2Text;
            TextView column2Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (column2Text == null) {
                break missingId;
            }

            id = ResourceIds2.column3Text;
            TextView column3Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (column3Text == null) {
                break missingId;
            }

            id = ResourceIds2.column4Text;
            TextView column4Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (column4Text == null) {
                break missingId;
            }

            id = ResourceIds2.column5Text;
            TextView column5Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (column5Text == null) {
                break missingId;
            }

            // Casts the root last, so a missing column is reported before a root that is not a
            // LinearLayout.
            return new LayoutValroLiaDetailItemBinding((LinearLayout) rootView, column1Text,
                    column2Text, column3Text, column4Text, column5Text);
        }
        // getResourceName gives the id as package:type/name text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
