/*
 * Binds item_curve_first_level, a RelativeLayout with an icon image and a query name text, to
 * typed fields. bind resolves both by id and throws an exception naming the first one missing. The
 * inflate overloads create the layout and route it through bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCurveFirstLevelBinding implements ViewBinding {
    /**
     * Read from the img_icon id, the same id the chart control bar binding uses for its icon view.
     */
    public final ImageView imgQueryStatus;
    public final RelativeLayout rootView;
    public final TextView txtQueryName;

    public ItemCurveFirstLevelBinding(RelativeLayout rootView, ImageView imgQueryStatus, TextView txtQueryName) {
        this.rootView = rootView;
        this.imgQueryStatus = imgQueryStatus;
        this.txtQueryName = txtQueryName;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * img_icon is checked before txt_query_name, so if the image is absent the message names
     * img_icon and the text is never searched. The RelativeLayout cast runs only after both
     * lookups succeed.
     */
    public static ItemCurveFirstLevelBinding bind(View rootView) {
        int id = ResourceIds.img_icon;
        ImageView imgQueryStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imgQueryStatus != null) {
            id = ResourceIds.txt_query_name;
            TextView txtQueryName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtQueryName != null) {
                return new ItemCurveFirstLevelBinding((RelativeLayout) rootView, imgQueryStatus, txtQueryName);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemCurveFirstLevelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation uses attachToRoot false, so the root takes layout parameters from parent without
     * being attached. addView then attaches it only when attachToParentp is true, and parent must
     * be non-null in that case.
     */
    public static ItemCurveFirstLevelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParentp) {
        View root = inflater.inflate(ResourceIdsLayout.item_curve_first_level, parent, false);
        if (attachToParentp) {
            parent.addView(root);
        }
        return bind(root);
    }
}
