/*
 * Binds the fragment_bond layout, a LinearLayout root holding a TabLayout and a ViewPager2.
 * inflate creates the tree detached, attaches it to a parent only when asked, and passes it to
 * bind. bind returns a binding only when both children are found. Otherwise it throws naming the
 * missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBondBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final TabLayout bondTabLayout;

  public final ViewPager2 bondViewpager;

  /**
   * The parameters tabLayout and viewPager are stored in bondTabLayout and bondViewpager
   * respectively.
   */
  public FragmentBondBinding(LinearLayout rootLayout, TabLayout tabLayout,
      ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.bondTabLayout = tabLayout;
    this.bondViewpager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static FragmentBondBinding inflate(LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  public static FragmentBondBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own root for bind, whatever the
    // caller asked for.
    View root = inflater.inflate(ResourceIdsLayout.fragment_bond, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds tab_layout first and then view_pager; if both are absent, only tab_layout is reported.
   */
  public static FragmentBondBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIdsView.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIdsView.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a LinearLayout.
      return new FragmentBondBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
