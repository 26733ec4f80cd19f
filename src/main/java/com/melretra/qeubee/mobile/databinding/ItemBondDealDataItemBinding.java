/*
 * Binds the item_bond_deal_data_item layout: a FrameLayout root holding a LinearLayout and two
 * TextViews, used for primary and secondary text. inflate builds the tree and hands it to bind.
 * bind looks the three children up by id in a fixed order and builds the holder. If a child is
 * missing, bind throws a NullPointerException naming it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBondDealDataItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final LinearLayout dataItemLayout;

    @NonNull
    public final TextView dataItemPrimaryText;

    @NonNull
    public final TextView dataItemSecondaryText;

    public ItemBondDealDataItemBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout dataItemLayout, @NonNull TextView dataItemPrimaryText,
            @NonNull TextView dataItemSecondaryText) {
        this.root = rootView;
        this.dataItemLayout = dataItemLayout;
        this.dataItemPrimaryText = dataItemPrimaryText;
        this.dataItemSecondaryText = dataItemSecondaryText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemBondDealDataItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBondDealDataItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching still lets a non-null parent supply layout params;
        // attachToParent true then adds the root by hand and needs a non-null parent.
        View root = inflater.inflate(ResourceIdsLayout.item_bond_deal_data_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBondDealDataItemBinding bind(@NonNull View rootView) {
        int id;
        // Order is data_item_layout, data_item_primary_text, data_item_secondary_text. If the
        // layout is found but data_item_primary_text is not, id stays at the primary text, the
        // secondary one is never searched and the message names data_item_primary_text.
        missingId: {
            id = ResourceIds2.data_item_layout;
            LinearLayout dataItemLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (dataItemLayout == null) {
                break missingId;
            }

            id = ResourceIds2.data_item_primary_text;
            TextView dataItemPrimaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dataItemPrimaryText == null) {
                break missingId;
            }

            id = ResourceIds2.data_item_secondary_text;
            TextView dataItemSecondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dataItemSecondaryText == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new ItemBondDealDataItemBinding((FrameLayout) rootView, dataItemLayout,
                    dataItemPrimaryText, dataItemSecondaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
