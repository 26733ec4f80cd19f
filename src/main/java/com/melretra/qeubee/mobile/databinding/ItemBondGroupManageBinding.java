/*
 * Binds the item_bond_group_manage layout: a ConstraintLayout root holding a label TextView,
 * leading and trailing ImageViews, a RelativeLayout and a name TextView. inflate builds the tree
 * and passes it to bind. bind finds each of the five children by id in a fixed order and passes
 * them to the constructor in that order. If a child is missing, bind stops at the first absent
 * view and throws a NullPointerException naming it.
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

public final class ItemBondGroupManageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView groupManageLabel;

    @NonNull
    public final ImageView groupManageLeadingIcon;

    @NonNull
    public final ImageView groupManageTrailingIcon;

    @NonNull
    public final RelativeLayout groupManageContent;

    @NonNull
    public final TextView groupManageName;

    /**
     * Parameter order matches bind's lookup order, and each field keeps the view found under the
     * id of the same name.
     */
    public ItemBondGroupManageBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView groupManageLabel, @NonNull ImageView groupManageLeadingIcon,
            @NonNull ImageView groupManageTrailingIcon,
            @NonNull RelativeLayout groupManageContent, @NonNull TextView groupManageName) {
        this.root = rootView;
        this.groupManageLabel = groupManageLabel;
        this.groupManageLeadingIcon = groupManageLeadingIcon;
        this.groupManageTrailingIcon = groupManageTrailingIcon;
        this.groupManageContent = groupManageContent;
        this.groupManageName = groupManageName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemBondGroupManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBondGroupManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params; attachToParent true adds the root
        // afterwards and needs a non-null parent.
        View root = inflater.inflate(ResourceIdsLayout.item_bond_group_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBondGroupManageBinding bind(@NonNull View rootView) {
        int id;
        // Order is label, leading icon, trailing icon, content, then name. For example, if both
        // icons are found but group_manage_content is not, id holds group_manage_content, the name
        // is never searched and the message names the content view.
        missingId: {
            id = ResourceIds2.group_manage_label;
            TextView groupManageLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (groupManageLabel == null) {
                break missingId;
            }

            id = ResourceIds2.group_manage_leading_icon;
            ImageView groupManageLeadingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (groupManageLeadingIcon == null) {
                break missingId;
            }

            id = ResourceIds2.group_manage_trailing_icon;
            ImageView groupManageTrailingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (groupManageTrailingIcon == null) {
                break missingId;
            }

            id = ResourceIds2.group_manage_content;
            RelativeLayout groupManageContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (groupManageContent == null) {
                break missingId;
            }

            id = ResourceIds2.group_manage_name;
            TextView groupManageName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (groupManageName == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ItemBondGroupManageBinding((ConstraintLayout) rootView, groupManageLabel,
                    groupManageLeadingIcon, groupManageTrailingIcon, groupManageContent, groupManageName);
        }
        // getResourceName gives the package:type/entry form of the failing id, so the message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
