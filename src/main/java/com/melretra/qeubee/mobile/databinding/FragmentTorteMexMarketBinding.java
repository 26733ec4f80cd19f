/*
 * Wraps the fragmentTorteMexMarket view tree in ten typed references: the root, eight child views
 * and a nested binding for the overview. Both inflate overloads hand the inflated root to bind.
 * bind looks the children up in a fixed order and stops at the first absent one; only when all are
 * found does it cast the root and build the binding. Callers use getRoot as the content view and
 * reach each child through the final fields, which bind leaves non-null.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.gesture.AppBarPreScrollBridgeRecyclerView;
import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fragmentTorteMexMarket layout. All nine children are required. The overview
 * is held as a nested binding rather than a View.
 */
public final class FragmentTorteMexMarketBinding implements ViewBinding {
  @NonNull
  public final PageRefreshStateLayout rootView;

  /**
   * Found by marketAppBarLayout; it is first in the lookup order, so its absence is reported
   * before any other.
   */
  @NonNull
  public final AppBarLayout torteMexMarketAppBar;

  /**
   * Found by marketPageStateLayout; the field name differs from the id but holds that view.
   */
  @NonNull
  public final PageStateLayout torteMexMarketHistoryState;

  /**
   * Found by marketRecyclerView and cast to AppBarPreScrollBridgeRecyclerView, so a plain
   * RecyclerView under that id throws ClassCastException in bind.
   */
  @NonNull
  public final AppBarPreScrollBridgeRecyclerView torteMexMarketList;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * firstTextView, secondTextView and thirdTextView come from marketFirstText, marketSecondText
   * and marketThirdText, in that order.
   */
  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TabLayout torteMexMarketSourceTabs;

  /**
   * Nested binding built by ItemTorteMexMarketOverviewBinding.bind from the view with id
   * marketOverview, so the overview's own children are reached through it.
   */
  @NonNull
  public final ItemTorteMexMarketOverviewBinding torteMexMarketSummary;

  public FragmentTorteMexMarketBinding(@NonNull PageRefreshStateLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull PageStateLayout pageStateLayout,
      @NonNull AppBarPreScrollBridgeRecyclerView recyclerView,
      @NonNull LinearLayout linearLayout, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView, @NonNull TextView thirdTextView,
      @NonNull TabLayout tabLayout,
      @NonNull ItemTorteMexMarketOverviewBinding overviewBinding) {
    this.rootView = rootView;
    this.torteMexMarketAppBar = appBarLayout;
    this.torteMexMarketHistoryState = pageStateLayout;
    this.torteMexMarketList = recyclerView;
    this.linearLayout = linearLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.torteMexMarketSourceTabs = tabLayout;
    this.torteMexMarketSummary = overviewBinding;
  }

  @Override
  @NonNull
  public PageRefreshStateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTorteMexMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTorteMexMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done by addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.fragmentTorteMexMarket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTorteMexMarketBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    // Each step sets id before searching, so after a break id names the missing view; e.g. if
    // marketSecondText and marketTabLayout are both absent, the search stops at marketSecondText
    // and only that name is reported.
    missingId: {
      id = ResourceIds.marketAppBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = ResourceIds.marketPageStateLayout;
      PageStateLayout pageStateLayout = (PageStateLayout) ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = ResourceIds.marketRecyclerView;
      AppBarPreScrollBridgeRecyclerView recyclerView =
          (AppBarPreScrollBridgeRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.marketLinearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.marketFirstText;
      TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds.marketSecondText;
      TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds.marketThirdText;
      TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ResourceIds.marketTabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.marketOverview;
      // Fetched as a plain View because typed access to its children comes from the nested binding
      // built next.
      View overviewView = ViewBindings.findChildViewById(rootView, id);
      if (overviewView == null) {
        break missingId;
      }
      ItemTorteMexMarketOverviewBinding overviewBinding = ItemTorteMexMarketOverviewBinding.bind(overviewView);

      // The root is cast only here, after all nine lookups succeed.
      return new FragmentTorteMexMarketBinding((PageRefreshStateLayout) rootView, appBarLayout,
          pageStateLayout, recyclerView, linearLayout, firstTextView, secondTextView, thirdTextView,
          tabLayout, overviewBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
