/*
 * Binds the market table header layout, a LinearLayout root holding a label TextView and a
 * TableHorizontalViewportHost, to typed fields. inflate creates the view and calls bind, which
 * looks up the label first and the viewport host second. bind throws a NullPointerException naming
 * the first absent id. The table row binding reads the same ids, table_label and
 * table_viewport_host.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.ui.cell.view.TableHorizontalViewportHost;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTorteMexMarketTableHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView headerLabel;

    @NonNull
    public final TableHorizontalViewportHost viewportHost;

    public ItemTorteMexMarketTableHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView headerLabel, @NonNull TableHorizontalViewportHost viewportHost) {
        this.rootView = rootView;
        this.headerLabel = headerLabel;
        this.viewportHost = viewportHost;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTorteMexMarketTableHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTorteMexMarketTableHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching happens through addView below, so a
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_market_table_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTorteMexMarketTableHeaderBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup records its id and breaks out of the labeled block to the throw. If
        // table_label is absent, the viewport host is never looked up.
        missingId: {
            TextView headerLabel = ViewBindings.findChildViewById(rootView, ResourceIds2.table_label);
            if (headerLabel == null) {
                id = ResourceIds2.table_label;
                break missingId;
            }
            int viewportHost = ResourceIds2.table_viewport_host;
            TableHorizontalViewportHost viewportHostId = ViewBindings.findChildViewById(rootView, viewportHost);
            if (viewportHostId == null) {
                id = viewportHost;
                break missingId;
            }
            // The cast to LinearLayout runs only after both children are found. A root of another
            // type throws ClassCastException here.
            return new ItemTorteMexMarketTableHeaderBinding((LinearLayout) rootView, headerLabel, viewportHostId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
