/*
 * Gives typed access to a ranking section in a LinearLayout root. It holds title, subtitle and
 * "more" text views, two ViewPager2 pagers, two TabLayouts and two ViewPager2Container views.
 * inflate creates the section and passes its root to bind, which resolves all nine children by id
 * in a fixed order and either builds the binding or throws naming the first missing id. The
 * instance only stores the references and sets no adapters, listeners or links between tabs and
 * pagers.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.gesture.ViewPager2Container;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

public final class LayoutStockRankBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewPager2Container container;

  @NonNull
  public final TextView moreView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ViewPager2Container secondContainer;

  @NonNull
  public final ViewPager2 secondPager;

  @NonNull
  public final TabLayout secondTabLayout;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleView;

  /**
   * Ten parameters, several sharing a type: three TextViews, two pagers, two tab layouts and two
   * containers. The order is title, subtitle, more, pager, secondPager, tabLayout,
   * secondTabLayout, container, secondContainer, and a swap within one type compiles unnoticed.
   */
  public LayoutStockRankBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull TextView moreView, @NonNull ViewPager2 pager,
      @NonNull ViewPager2 secondPager, @NonNull TabLayout tabLayout,
      @NonNull TabLayout secondTabLayout, @NonNull ViewPager2Container container,
      @NonNull ViewPager2Container secondContainer) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.moreView = moreView;
    this.pager = pager;
    this.secondPager = secondPager;
    this.tabLayout = tabLayout;
    this.secondTabLayout = secondTabLayout;
    this.container = container;
    this.secondContainer = secondContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStockRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStockRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaving attachment off makes the inflater return the section root. Attaching is then done by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.layoutStockRank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStockRankBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block and reports the id of the missing view.
    int id;
    // Each lookup overwrites id before searching, so at every break id equals the id being
    // checked.
    missingId: {
      id = ResourceIdsView.rankTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIdsView.rankSubtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIdsView.rankMore;
      TextView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      // Pagers are resolved before tab layouts and containers, so a section lacking both rankPager
      // and rankTabLayout reports rankPager.
      id = ResourceIdsView.rankPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = ResourceIdsView.rankSecondPager;
      ViewPager2 secondPager = ViewBindings.findChildViewById(rootView, id);
      if (secondPager == null) {
        break missingId;
      }

      id = ResourceIdsView.rankTabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIdsView.rankSecondTabLayout;
      TabLayout secondTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondTabLayout == null) {
        break missingId;
      }

      id = ResourceIdsView.rankContainer;
      ViewPager2Container container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIdsView.rankSecondContainer;
      ViewPager2Container secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      return new LayoutStockRankBinding((LinearLayout) rootView, titleView, subtitleView, moreView,
          pager, secondPager, tabLayout, secondTabLayout, container, secondContainer);
    }
    // Reached only through a break, so id names the failing lookup. Any one of the nine views
    // being absent ends bind before the instance is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
