/*
 * Wraps the fragmentTorteMexOption view tree: an TorteMexPagerPageLayout root, an image, a swipe
 * layout, a page state layout, a tab strip, a ViewPager2 and a nested add-action binding. Both
 * inflate overloads end in bind, which searches the six children in a fixed order and stops at the
 * first absent one. Only when all six are found does it cast the root and build the binding;
 * otherwise it throws a NullPointerException naming the missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.mobile.option.ui.tortemex.host.TorteMexPagerPageLayout;
import com.melretra.qeubee.ui.gesture.OptionGroupSwipeLayout;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fragmentTorteMexOption layout. Its root is an TorteMexPagerPageLayout,
 * and the add action is a nested binding.
 */
public final class FragmentTorteMexOptionBinding implements ViewBinding {
  @NonNull
  public final TorteMexPagerPageLayout rootView;

  /**
   * Found by optionImage, the first id searched.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final OptionGroupSwipeLayout swipeLayout;

  /**
   * Found by optionPageStateLayout; the constructor calls it pageStateLayout.
   */
  @NonNull
  public final PageStateLayout groupsPageState;

  /**
   * Built from the view with id optionAddAction, so the include's own children are reached through
   * this binding rather than through this class.
   */
  @NonNull
  public final LayoutOptionAddActionBinding addActionBinding;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Found by optionViewPager, the last id searched, so its absence is reported only when all
   * earlier children exist.
   */
  @NonNull
  public final ViewPager2 viewPager;

  public FragmentTorteMexOptionBinding(@NonNull TorteMexPagerPageLayout rootView,
      @NonNull ImageView imageView, @NonNull OptionGroupSwipeLayout swipeLayout,
      @NonNull PageStateLayout pageStateLayout, @NonNull LayoutOptionAddActionBinding addActionBinding,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.swipeLayout = swipeLayout;
    this.groupsPageState = pageStateLayout;
    this.addActionBinding = addActionBinding;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public TorteMexPagerPageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTorteMexOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTorteMexOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but not attached; addView below attaches
    // it and needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.fragmentTorteMexOption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTorteMexOptionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    // The lookup order is optionImage, optionGroupSwipe, optionPageStateLayout, optionAddAction,
    // optionTabLayout, optionViewPager; e.g. with optionTabLayout and optionImage both absent, the
    // message names optionImage.
    missingId: {
      id = ResourceIds.optionImage;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.optionGroupSwipe;
      OptionGroupSwipeLayout swipeLayout = (OptionGroupSwipeLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = ResourceIds.optionPageStateLayout;
      PageStateLayout pageStateLayout = (PageStateLayout) ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = ResourceIds.optionAddAction;
      View addActionView = ViewBindings.findChildViewById(rootView, id);
      if (addActionView == null) {
        break missingId;
      }
      // Runs before the tab and pager lookups, so the nested binding is created even when a later
      // child turns out to be missing, and it is then dropped.
      LayoutOptionAddActionBinding addActionBinding = LayoutOptionAddActionBinding.bind(addActionView);

      id = ResourceIds.optionTabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.optionViewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root has to be an TorteMexPagerPageLayout, or this cast throws ClassCastException.
      return new FragmentTorteMexOptionBinding((TorteMexPagerPageLayout) rootView, imageView,
          swipeLayout, pageStateLayout, addActionBinding, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
