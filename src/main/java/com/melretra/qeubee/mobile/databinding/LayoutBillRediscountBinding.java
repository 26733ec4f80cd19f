/*
 * Binds the layout_bill_rediscount layout: a RelativeLayout root with a header LinearLayout, a
 * RecyclerView list and a summary text. inflate builds the views and bind resolves the three
 * children by id, so a caller receives a binding only when all exist. Setting the list's adapter
 * and layout manager is left to the caller; this class only holds references.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBillRediscountBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout headerLayout;

    /**
     * Cast to androidx RecyclerView in bind, so the layout must use that class or a subclass under
     * listView.
     */
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final TextView summaryText;

    public LayoutBillRediscountBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout headerLayout, @NonNull RecyclerView listView,
            @NonNull TextView summaryText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.listView = listView;
        this.summaryText = summaryText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBillRediscountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attach is false in the inflate call so the RelativeLayout root comes back for bind; a true
     * attachToParent then adds it via addView, which needs a non-null parent.
     */
    @NonNull
    public static LayoutBillRediscountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsLayout.layout_bill_rediscount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBillRediscountBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its id.
        int id;
        // With headerLayout present and listView missing, the break leaves id at listView and
        // summaryText is never searched.
        missingId: {
            id = ResourceIds2.headerLayout;
            LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds2.listView;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ResourceIds2.summaryText;
            TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails here with ClassCastException, after the
            // children were found.
            return new LayoutBillRediscountBinding((RelativeLayout) rootView, headerLayout,
                    listView, summaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
