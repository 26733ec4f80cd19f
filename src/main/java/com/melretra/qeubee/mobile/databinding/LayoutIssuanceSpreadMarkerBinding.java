/*
 * Binds layout_issuance_spread_marker, a LinearLayout root containing an inner LinearLayout and
 * one label. inflate creates the tree and bind looks up the two children by id. It returns the
 * binding only if both exist, and otherwise throws a NullPointerException that names the first one
 * missing.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutIssuanceSpreadMarkerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Distinct from rootView: a child LinearLayout found by id below the root, not the root
     * itself.
     */
    @NonNull
    public final LinearLayout markerLayout;

    @NonNull
    public final TextView markerLabel;

    /**
     * Assigns the three views as given, with no checks.
     */
    public LayoutIssuanceSpreadMarkerBinding(@NonNull LinearLayout rootView,
                                             @NonNull LinearLayout markerLayout,
                                             @NonNull TextView markerLabel) {
        this.rootView = rootView;
        this.markerLayout = markerLayout;
        this.markerLabel = markerLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutIssuanceSpreadMarkerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutIssuanceSpreadMarkerBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and returns the new root; parent only influences layout params, and
        // attaching happens below when asked for.
        View root = inflater.inflate(ResourceIdsLayout.layout_issuance_spread_marker, parent, false);
        // Requires a non-null parent whenever attachToParent is true, as it is used without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutIssuanceSpreadMarkerBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block to the error below.
        int id;
        // id keeps the last id tried, so the code after the block reports the exact child that was
        // not found.
        missingId: {
            // Checked first, so if both children are missing the error names spread_marker_layout.
            id = ResourceIds2.spread_marker_layout;
            LinearLayout markerLayout = ViewBindings.findChildViewById(rootView, id);
            if (markerLayout == null) {
                break missingId;
            }

            id = ResourceIds2.spread_marker_label;
            TextView markerLabel = ViewBindings.findChildViewById(rootView, id);
            if (markerLabel == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both lookups succeeded.
            return new LayoutIssuanceSpreadMarkerBinding((LinearLayout) rootView, markerLayout,
                    markerLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
