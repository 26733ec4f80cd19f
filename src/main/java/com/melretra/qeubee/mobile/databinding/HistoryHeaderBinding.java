/*
 * Binds the history_header layout, a RelativeLayout root holding one ImageView, to typed fields.
 * inflate builds the tree and passes it to bind. bind finds the icon by id and builds the holder,
 * or throws a NullPointerException naming history_header_icon.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HistoryHeaderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView historyHeaderIcon;

    public HistoryHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView historyHeaderIcon) {
        this.root = rootView;
        this.historyHeaderIcon = historyHeaderIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static HistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, a non-null parent still supplies layout params for the root.
        // Adding by hand means attachToParent true needs a non-null parent.
        View root = inflater.inflate(ResourceIdsLayout.history_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryHeaderBinding bind(@NonNull View rootView) {
        int id;
        // id is set before the lookup so the message below can name it when the lookup returns
        // null.
        missingId: {
            id = ResourceIds2.history_header_icon;
            ImageView historyHeaderIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (historyHeaderIcon == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new HistoryHeaderBinding((RelativeLayout) rootView, historyHeaderIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
