/*
 * Holds the two children of the item_calendar_omo_option layout, a check image and an option text,
 * behind typed fields. bind finds them by id and throws when either is absent, while the inflate
 * overloads create the view tree from the layout and pass it through bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCalendarOmoOptionBinding implements ViewBinding {
    public final ImageView imgCheck;
    public final ConstraintLayout rootView;
    /**
     * Filled from the txt_title id.
     */
    public final TextView txtOption;

    public ItemCalendarOmoOptionBinding(ConstraintLayout rootView, ImageView imgCheck, TextView txtOption) {
        this.rootView = rootView;
        this.imgCheck = imgCheck;
        this.txtOption = txtOption;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * img_check is checked first, so if both children are missing the exception names img_check.
     * If only txt_title is missing, id has already been reassigned and the message names
     * txt_title.
     */
    public static ItemCalendarOmoOptionBinding bind(View rootView) {
        int id = ResourceIds.img_check;
        ImageView imgCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imgCheck != null) {
            id = ResourceIds.txt_title;
            TextView txtOption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtOption != null) {
                return new ItemCalendarOmoOptionBinding((ConstraintLayout) rootView, imgCheck, txtOption);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemCalendarOmoOptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root keeps layout parameters generated by parent without being attached; it is attached
     * only when attachToParentp is true.
     */
    public static ItemCalendarOmoOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_calendar_omo_option, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
