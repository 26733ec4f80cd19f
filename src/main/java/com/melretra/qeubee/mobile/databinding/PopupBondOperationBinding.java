/*
 * Binds the popup_bond_operation layout: a LinearLayout root holding four TextViews. bind looks up
 * the four in a fixed order and builds the object only when all of them are found; otherwise it
 * throws a NullPointerException naming the first missing id. The inflate overloads inflate without
 * letting the inflater attach, optionally add the view to the parent, and then call bind.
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

public final class PopupBondOperationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * The field names do not follow the ids. llDelete comes from bond_operation_text_view, llTop
     * from bond_operation_text_view_2, llCalculator from operation_text_view and llCopy from
     * operation_text_view_2. All four are TextViews, despite the ll prefix.
     */
    @NonNull
    public final TextView llDelete;

    @NonNull
    public final TextView llTop;

    @NonNull
    public final TextView llCalculator;

    @NonNull
    public final TextView llCopy;

    public PopupBondOperationBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = linearLayout;
        this.llDelete = textView;
        this.llTop = textView2;
        this.llCalculator = textView3;
        this.llCopy = textView4;
    }

    @NonNull
    public static PopupBondOperationBinding bind(@NonNull View view) {
        int id = ResourceIds2.bond_operation_text_view;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ResourceIds2.bond_operation_text_view_2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                // operation_text_view and operation_text_view_2 are the same ids that
                // PopupStockOperationBinding looks up, so both layouts carry views under them.
                id = ResourceIds2.operation_text_view;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView3 != null) {
                    id = ResourceIds2.operation_text_view_2;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView4 != null) {
                        // The arguments follow lookup order, which is what puts each view into its
                        // field. The root is cast only after all four lookups succeed.
                        return new PopupBondOperationBinding((LinearLayout) view, textView, textView2, textView3, textView4);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PopupBondOperationBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * attachToParent true requires a non-null viewGroup, and attachment happens before bind checks the
     * children.
     */
    @NonNull
    public static PopupBondOperationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(ResourceIdsLayout.popup_bond_operation, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
