/*
 * Binds a single-field row whose root is a ConstraintLayout, exposing an icon, a content
 * LinearLayout, and label and value texts. inflate inflates the layout resource and passes its
 * root to bind, adding it to a parent only on request. bind looks up four ids in order and throws
 * a NullPointerException naming the first one missing.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the single-field row layout.
 */
public final class LayoutSingleFieldRowBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final LinearLayout contentLayout;

    /**
     * Holds the view found under field_label.
     */
    public final TextView tvLabel;

    public final TextView valueView;

    public final ImageView iconImage;

    /**
     * Parameters use the order icon, content, label, value, which differs from field order; label
     * and value are both TextView, so swapping them compiles silently.
     */
    public LayoutSingleFieldRowBinding(ConstraintLayout rootLayout, ImageView icon, LinearLayout content, TextView label, TextView value) {
        this.rootLayout = rootLayout;
        this.contentLayout = content;
        this.tvLabel = label;
        this.valueView = value;
        this.iconImage = icon;
    }

    /**
     * Returns the root typed as ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static LayoutSingleFieldRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true; otherwise it only supplies layout
     * parameters, because the inflater does not attach.
     */
    public static LayoutSingleFieldRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_single_field_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id tracks the current lookup; for example, with field_icon found but field_content missing,
     * the break leaves id at field_content and the exception names it.
     */
    public static LayoutSingleFieldRowBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds2.field_icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds2.field_content;
            LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = ResourceIds2.field_label;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = ResourceIds2.field_value;
            TextView value = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            // All four views were found; the cast requires a ConstraintLayout root.
            return new LayoutSingleFieldRowBinding((ConstraintLayout) rootView, icon, content, label, value);
        }
        // Reports the failed id by its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
