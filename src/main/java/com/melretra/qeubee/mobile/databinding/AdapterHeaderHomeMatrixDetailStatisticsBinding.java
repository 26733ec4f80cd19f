/*
 * Gives typed access to the home matrix statistics header layout: a ConstraintLayout root with an
 * icon, a container, a RecyclerView and a text view. inflate creates the tree detached, adds it to
 * the parent by hand when asked, and passes the root to bind. bind checks the four children in a
 * fixed order and throws a NullPointerException naming the first ID it cannot find.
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

public final class AdapterHeaderHomeMatrixDetailStatisticsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout statsContainer;

    @NonNull
    public final RecyclerView rightRv;

    @NonNull
    public final TextView statsText;

    public AdapterHeaderHomeMatrixDetailStatisticsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView iconView, @NonNull LinearLayout statsContainer, @NonNull RecyclerView statsList,
            @NonNull TextView statsText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.statsContainer = statsContainer;
        // The RecyclerView found under item_list is stored as rightRv, the same field name the
        // matrix detail binding uses for its list.
        this.rightRv = statsList;
        this.statsText = statsText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterHeaderHomeMatrixDetailStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching, so the caller gets a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterHeaderHomeMatrixDetailStatisticsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so parent only provides layout parameters; a true
        // attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(ResourceIdsLayout.adapter_header_home_matrix_detail_statistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterHeaderHomeMatrixDetailStatisticsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.stats_icon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds2.stats_container;
            LinearLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
            if (statsContainer == null) {
                break missingId;
            }

            // The list is found under the shared item_list ID, not a stats-specific one; renaming
            // that ID in this layout makes this lookup fail.
            id = ResourceIds2.item_list;
            RecyclerView statsList = ViewBindings.findChildViewById(rootView, id);
            if (statsList == null) {
                break missingId;
            }

            id = ResourceIds2.stats_text;
            TextView statsText = ViewBindings.findChildViewById(rootView, id);
            if (statsText == null) {
                break missingId;
            }

            return new AdapterHeaderHomeMatrixDetailStatisticsBinding((ConstraintLayout) rootView, iconView,
                    statsContainer, statsList, statsText);
        }
        // getResourceName turns the failed ID into its package:type/entry name for the message; an
        // unknown ID makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
