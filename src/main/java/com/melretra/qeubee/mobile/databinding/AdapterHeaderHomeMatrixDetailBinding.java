/*
 * Gives typed access to the home matrix detail header layout: a ConstraintLayout root with two
 * icons, three row containers, a RecyclerView and two text views. inflate creates the tree
 * detached, attaches it by hand when asked, and hands the root to bind. bind looks up eight
 * children by ID in the order of the constructor's parameters and constructs the holder only when
 * every lookup succeeds. The first missing child ends bind with a NullPointerException whose
 * message names that ID's resource.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class AdapterHeaderHomeMatrixDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final LinearLayout firstRow;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final LinearLayout thirdRow;

    @NonNull
    public final RecyclerView rightRv;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView labelText;

    public AdapterHeaderHomeMatrixDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon, @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow,
            @NonNull LinearLayout thirdRow, @NonNull RecyclerView itemList, @NonNull TextView valueText,
            @NonNull TextView labelText) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        // The RecyclerView looked up under item_list is exposed as rightRv.
        this.rightRv = itemList;
        this.valueText = valueText;
        this.labelText = labelText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterHeaderHomeMatrixDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with no attaching, so the root is detached and gets no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterHeaderHomeMatrixDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; parent only supplies layout parameters, and attaching is
        // done by hand, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(ResourceIdsLayout.adapter_header_home_matrix_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterHeaderHomeMatrixDetailBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress: if the icons and rows are present but item_list is
        // not, the break leaves id at item_list and the message names it.
        missingId: {
            id = ResourceIds2.left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ResourceIds2.right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ResourceIds2.first_row;
            LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = ResourceIds2.second_row;
            LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = ResourceIds2.third_row;
            LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }

            // The statistics header binding uses this same item_list ID for its list; each binding
            // searches only its own root.
            id = ResourceIds2.item_list;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = ResourceIds2.value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds2.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // Every child is non-null here; the root cast still throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new AdapterHeaderHomeMatrixDetailBinding((ConstraintLayout) rootView, leftIcon, rightIcon, firstRow,
                    secondRow, thirdRow, itemList, valueText, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
