/*
 * Holds the views of the fragment_home_new layout: the root LinearLayout plus nine required
 * children, including the app bar, banner, cards, refresh layout, list, tabs, collapsing toolbar
 * and pager. inflate always inflates without attaching. It adds the root to the parent itself when
 * asked, then calls bind. bind looks up each child id in a fixed order and throws on the first one
 * it cannot find. Otherwise it builds the binding, whose getRoot returns the LinearLayout it came
 * from.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.home.ui.card.HomeFunctionCard;
import com.melretra.qeubee.mobile.home.ui.card.HomeTitleCard;
import com.youth.banner.Banner;

public final class FragmentHomeNewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Banner banner;

    @NonNull
    public final HomeFunctionCard functionCard;

    @NonNull
    public final SmartRefreshLayout refresh;

    @NonNull
    public final RecyclerView rvMarkGuide;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final HomeTitleCard titleCard;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Two parameters are stored under other names: refreshLayout goes into refresh and
     * recyclerView into rvMarkGuide.
     */
    public FragmentHomeNewBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull AppBarLayout appBarLayout,
            @NonNull Banner banner,
            @NonNull HomeFunctionCard functionCard,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull TabLayout tabLayout,
            @NonNull HomeTitleCard titleCard,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.appBarLayout = appBarLayout;
        this.banner = banner;
        this.functionCard = functionCard;
        this.refresh = refreshLayout;
        this.rvMarkGuide = recyclerView;
        this.tabLayout = tabLayout;
        this.titleCard = titleCard;
        this.collapsingToolbar = collapsingToolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached form: no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so the inflater can size the root's
        // layout params from the parent while attaching is left to the step below.
        View root = inflater.inflate(ResourceIdsLayout.fragment_home_new, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeNewBinding bind(@NonNull View rootView) {
        // Always holds the id currently being looked up, so after a break it names the missing
        // view.
        int id;
        // Any failed lookup breaks out of this labeled block to the error path and skips
        // construction.
        missingId:
        {
            id = ResourceIds2.app_bar_layout;
            // findChildViewById searches rootView's children for the id and returns null when it
            // is absent; each such null becomes a break.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = ResourceIds2.banner;
            Banner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = ResourceIds2.function_card;
            HomeFunctionCard functionCard = ViewBindings.findChildViewById(rootView, id);
            if (functionCard == null) {
                break missingId;
            }

            // The view with id refresh_layout ends up in the refresh field.
            id = ResourceIds2.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The view with id recycler_view ends up in rvMarkGuide.
            id = ResourceIds2.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds2.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ResourceIds2.title_card;
            HomeTitleCard titleCard = ViewBindings.findChildViewById(rootView, id);
            if (titleCard == null) {
                break missingId;
            }

            id = ResourceIds2.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = ResourceIds2.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed. The cast requires the layout's root to
            // be a LinearLayout.
            return new FragmentHomeNewBinding((LinearLayout) rootView, appBarLayout, banner, functionCard,
                                              refreshLayout, recyclerView, tabLayout, titleCard, collapsingToolbar,
                                              viewPager);
        }
        // getResourceName turns the failing id into its package:type/entry name. For example, a
        // missing tab_layout is reported by that entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException signals the missing view, carrying the resource name in its
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
