/*
 * Holds the views of the fragment_market layout: a ConstraintLayout root, two ImageViews, a
 * TabLayout, a plain View used as a divider and a ViewPager2. inflate inflates without attaching,
 * adds the root to the parent if requested and then calls bind. bind finds the five child ids in a
 * fixed order and throws, naming the first one that is missing. Otherwise it builds the binding,
 * and getRoot later returns that ConstraintLayout.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import com.google.android.material.tabs.TabLayout;

public final class FragmentMarketBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final ViewPager2 pager;

    /**
     * Both ImageViews share a type, so only their position decides which becomes firstIcon and
     * which becomes secondIcon.
     */
    public FragmentMarketBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon,
            @NonNull TabLayout tabLayout,
            @NonNull View divider,
            @NonNull ViewPager2 pager) {
        this.rootLayout = rootLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.tabLayout = tabLayout;
        this.divider = divider;
        this.pager = pager;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached form: no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching happens in the branch below, and only
        // when requested.
        View root = inflater.inflate(ResourceIdsLayout.fragment_market, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMarketBinding bind(@NonNull View rootView) {
        // Keeps the id being searched so the error path can report it.
        int id;
        // Any missing view jumps past construction to the throw.
        missingId:
        {
            id = ResourceIds2.market_first_icon;
            // The first icon uses the id market_first_icon and is null when no child carries it.
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds2.market_second_icon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ResourceIds2.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ResourceIds2.divider;
            // Typed as plain View, so any view type with this id passes.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The pager comes from the id market_pager.
            id = ResourceIds2.market_pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed. The cast requires the layout's root to
            // be a ConstraintLayout.
            return new FragmentMarketBinding((ConstraintLayout) rootView, firstIcon, secondIcon,
                                             tabLayout, divider, pager);
        }
        // Turns the failing id into its package:type/entry name for the message, e.g. a missing
        // divider reports that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
