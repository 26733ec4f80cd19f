/*
 * Holds typed references to a dialog layout's title, message and confirm texts, created by
 * inflating the layout resource or by binding an existing view. bind looks up the three children
 * by id in order and throws a NullPointerException naming the first absent one. Otherwise it wraps
 * the root, which must be a LinearLayout.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the service dialog layout.
 */
public final class LayoutServiceDialogBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TextView titleView;

    public final TextView messageView;

    public final TextView confirmView;

    /**
     * Parameters follow the lookup order in bind; all three children are TextView, so an argument
     * swap compiles unnoticed.
     */
    public LayoutServiceDialogBinding(LinearLayout rootLayout, TextView titleView, TextView messageView, TextView confirmView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.messageView = messageView;
        this.confirmView = confirmView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static LayoutServiceDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; otherwise parent only supplies layout
     * parameters, because the inflater itself never attaches.
     */
    public static LayoutServiceDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_service_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id always holds the lookup in progress; for example, with service_title found and
     * service_message absent, the block breaks with id equal to service_message and the message
     * names it.
     */
    public static LayoutServiceDialogBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds2.service_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds2.service_message;
            TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = ResourceIds2.service_confirm;
            TextView confirmView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (confirmView == null) {
                break missingId;
            }

            return new LayoutServiceDialogBinding((LinearLayout) rootView, titleView, messageView, confirmView);
        }
        // Builds the error text from the package:type/entry name of the failed id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
