/*
 * Holds the views of the fragment_market_overview_setting layout. These are a ConstraintLayout
 * root and header, an icon, two DraggableRecyclerView lists and seven TextViews. inflate inflates
 * without attaching, adds the root to the parent if requested and then calls bind. bind resolves
 * the eleven child ids in a fixed order and throws on the first one missing. Otherwise it builds
 * the binding. Four of the seven text views are stored under names that differ from their ids, so
 * a maintainer must follow the constructor to see which view a field holds.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import com.melretra.qeubee.ui.adapter.recycle.DraggableRecyclerView;

public final class FragmentMarketOverviewSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final DraggableRecyclerView firstList;

    @NonNull
    public final DraggableRecyclerView secondList;

    @NonNull
    public final TextView tvAddTips;

    @NonNull
    public final TextView tvLoading;

    @NonNull
    public final TextView thirdTitle;

    @NonNull
    public final TextView fourthTitle;

    @NonNull
    public final TextView tvOptionalTips;

    @NonNull
    public final TextView sixthTitle;

    @NonNull
    public final TextView tvReset;

    /**
     * Maps parameters onto fields by position. firstTitle goes to tvAddTips, secondTitle to
     * tvLoading, fifthTitle to tvOptionalTips and seventhTitle to tvReset. thirdTitle, fourthTitle
     * and sixthTitle keep their names. All seven share the TextView type, so a swapped argument
     * would still compile.
     */
    public FragmentMarketOverviewSettingBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout headerLayout,
            @NonNull ImageView icon,
            @NonNull DraggableRecyclerView firstList,
            @NonNull DraggableRecyclerView secondList,
            @NonNull TextView firstTitle,
            @NonNull TextView secondTitle,
            @NonNull TextView thirdTitle,
            @NonNull TextView fourthTitle,
            @NonNull TextView fifthTitle,
            @NonNull TextView sixthTitle,
            @NonNull TextView seventhTitle) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.icon = icon;
        this.firstList = firstList;
        this.secondList = secondList;
        this.tvAddTips = firstTitle;
        this.tvLoading = secondTitle;
        this.thirdTitle = thirdTitle;
        this.fourthTitle = fourthTitle;
        this.tvOptionalTips = fifthTitle;
        this.sixthTitle = sixthTitle;
        this.tvReset = seventhTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentMarketOverviewSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached form: no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMarketOverviewSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params. Attaching, if wanted, is done in the
        // branch below.
        View root = inflater.inflate(ResourceIdsLayout.fragment_market_overview_setting, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMarketOverviewSettingBinding bind(@NonNull View rootView) {
        // Holds the id under lookup, so after a break it names the missing view.
        int id;
        // Each failed lookup breaks out to the throw and skips construction.
        missingId:
        {
            id = ResourceIds2.header_layout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds2.first_icon;
            // The icon field is found under first_icon.
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds2.first_list;
            // Returns null if no child of rootView has this id. Both lists must be
            // DraggableRecyclerViews.
            DraggableRecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = ResourceIds2.second_list;
            DraggableRecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            // first_title and second_title end up in tvAddTips and tvLoading.
            id = ResourceIds2.first_title;
            TextView firstTitle = ViewBindings.findChildViewById(rootView, id);
            if (firstTitle == null) {
                break missingId;
            }

            id = ResourceIds2.second_title;
            TextView secondTitle = ViewBindings.findChildViewById(rootView, id);
            if (secondTitle == null) {
                break missingId;
            }

            id = ResourceIds2.third_title;
            TextView thirdTitle = ViewBindings.findChildViewById(rootView, id);
            if (thirdTitle == null) {
                break missingId;
            }

            id = ResourceIds2.fourth_title;
            TextView fourthTitle = ViewBindings.findChildViewById(rootView, id);
            if (fourthTitle == null) {
                break missingId;
            }

            // fifth_title ends up in tvOptionalTips.
            id = ResourceIds2.fifth_title;
            TextView fifthTitle = ViewBindings.findChildViewById(rootView, id);
            if (fifthTitle == null) {
                break missingId;
            }

            id = ResourceIds2.sixth_title;
            TextView sixthTitle = ViewBindings.findChildViewById(rootView, id);
            if (sixthTitle == null) {
                break missingId;
            }

            // seventh_title ends up in tvReset.
            id = ResourceIds2.seventh_title;
            TextView seventhTitle = ViewBindings.findChildViewById(rootView, id);
            if (seventhTitle == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeed. The cast requires the layout's root to
            // be a ConstraintLayout.
            return new FragmentMarketOverviewSettingBinding((ConstraintLayout) rootView, headerLayout, icon,
                                                            firstList, secondList, firstTitle, secondTitle, thirdTitle,
                                                            fourthTitle, fifthTitle, sixthTitle, seventhTitle);
        }
        // Converts the failing id into its package:type/entry name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view as a NullPointerException with that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
