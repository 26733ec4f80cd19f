/*
 * Binds the item_stock_group_manage layout, whose ConstraintLayout root holds a name text, two
 * icons, a RelativeLayout action container and a count text. inflate turns the layout into views
 * and hands the root to bind, which checks the five children in a fixed order and stops at the
 * first absent one. The holder keeps direct references only and adds no behaviour, so listeners
 * and text are set by whoever owns the binding.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemStockGroupManageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    /**
     * The view looked up under action_container; it is cast to RelativeLayout, so a different
     * widget type under that id fails at bind.
     */
    @NonNull
    public final RelativeLayout actionContainer;

    @NonNull
    public final TextView countText;

    public ItemStockGroupManageBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView nameText, @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon, @NonNull RelativeLayout actionContainer,
            @NonNull TextView countText) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.actionContainer = actionContainer;
        this.countText = countText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStockGroupManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true adds the root to parent after inflation, so parent must then be
     * non-null; with false the caller adds the returned root itself.
     */
    @NonNull
    public static ItemStockGroupManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.item_stock_group_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStockGroupManageBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its id.
        int id;
        // Lookups run in the order name_text, first_icon, second_icon, action_container,
        // count_text, and a break leaves id at the failing one; with name_text and first_icon
        // present but second_icon absent, the exception names second_icon and the later two are
        // never searched.
        missingId: {
            id = ResourceIds2.name_text;
            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds2.first_icon;
            ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds2.second_icon;
            ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ResourceIds2.action_container;
            RelativeLayout actionContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }

            id = ResourceIds2.count_text;
            TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            return new ItemStockGroupManageBinding((ConstraintLayout) rootView, nameText, firstIcon,
                    secondIcon, actionContainer, countText);
        }
        // Reached only through a break, since the block otherwise returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
