/*
 * Binds the market table row layout, a FrameLayout root holding a TextView, a divider view and a
 * TableHorizontalViewportHost, to typed fields. inflate creates the view and calls bind, which
 * looks up the three children in that order. bind throws a NullPointerException naming the first
 * absent id. It reads the same table_label and table_viewport_host ids as the table header
 * binding.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.ui.cell.view.TableHorizontalViewportHost;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTorteMexMarketTableRowBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Read from table_label, the same id that the header binding stores as headerLabel.
     */
    @NonNull
    public final TextView cellText;

    /**
     * Typed as plain View, so any view class placed under table_row_divider satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TableHorizontalViewportHost viewportHost;

    public ItemTorteMexMarketTableRowBinding(@NonNull FrameLayout rootView,
            @NonNull TextView cellText, @NonNull View divider,
            @NonNull TableHorizontalViewportHost viewportHost) {
        this.rootView = rootView;
        this.cellText = cellText;
        this.divider = divider;
        this.viewportHost = viewportHost;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTorteMexMarketTableRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTorteMexMarketTableRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from the parent, but attaching is left to addView. A true
        // attachToParent with a null parent therefore fails there.
        View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_market_table_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTorteMexMarketTableRowBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and the first null one sets id and breaks to the throw. For
        // example, a row without table_row_divider reports that id and skips the viewport host
        // lookup.
        missingId: {
            TextView cellText = ViewBindings.findChildViewById(rootView, ResourceIds2.table_label);
            if (cellText == null) {
                id = ResourceIds2.table_label;
                break missingId;
            }
            View divider = ViewBindings.findChildViewById(rootView, ResourceIds2.table_row_divider);
            if (divider == null) {
                id = ResourceIds2.table_row_divider;
                break missingId;
            }
            int viewportHost = ResourceIds2.table_viewport_host;
            TableHorizontalViewportHost viewportHostId = ViewBindings.findChildViewById(rootView, viewportHost);
            if (viewportHostId == null) {
                id = viewportHost;
                break missingId;
            }
            // The cast to FrameLayout happens only after all three children are found.
            return new ItemTorteMexMarketTableRowBinding((FrameLayout) rootView, cellText, divider, viewportHostId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
