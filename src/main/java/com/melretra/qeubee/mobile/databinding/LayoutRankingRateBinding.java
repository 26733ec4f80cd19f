/*
 * Binds the ranking-rate layout: a LinearLayout root holding a FrameLayout and a TabLayout, both
 * required. Inflation always finishes in bind, which finds the FrameLayout first and the TabLayout
 * second and throws at the first missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRankingRateBinding implements ViewBinding {
  public final LinearLayout root;

  public final FrameLayout frameLayout;

  public final TabLayout tabLayout;

  public LayoutRankingRateBinding(LinearLayout root, FrameLayout frameLayout,
      TabLayout tabLayout) {
    this.root = root;
    this.frameLayout = frameLayout;
    this.tabLayout = tabLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LayoutRankingRateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutRankingRateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflated view only takes parent's layout parameters here; it joins parent through
    // addView below, and only when attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.layoutRankingRate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutRankingRateBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.rankingRateFrameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds.rankingRateTabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Both children were found, so the only remaining failure is a root that is not a
      // LinearLayout, which this cast rejects.
      return new LayoutRankingRateBinding((LinearLayout) rootView, frameLayout, tabLayout);
    }
    // If the FrameLayout is missing, id still equals rankingRateFrameLayout and the TabLayout is
    // never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
