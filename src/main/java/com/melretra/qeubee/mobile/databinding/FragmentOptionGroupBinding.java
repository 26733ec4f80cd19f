/*
 * Holds typed references to the option-group fragment layout: a ConstraintLayout root, an icon, a
 * page state layout, a swipe layout, an inner ConstraintLayout, tabs and a pager. inflate loads
 * the layout, adds it to a parent when requested, and delegates to bind. bind resolves six
 * children by id in order. A missing one makes it throw a NullPointerException naming the id, so a
 * returned binding has every field non-null. The tabLayout and viewPager ids are the same ids the
 * option binding looks up.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.gesture.OptionGroupSwipeLayout;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOptionGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Set from the view found under the groupPageState id.
   */
  @NonNull
  public final PageStateLayout groupStateLayout;

  @NonNull
  public final OptionGroupSwipeLayout swipeLayout;

  /**
   * Despite the name, this is the ConstraintLayout found under the contentLayout id.
   */
  @NonNull
  public final ConstraintLayout groupButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The constructor renames its arguments as it stores them: pageState becomes groupStateLayout
   * and contentLayout becomes groupButton. The root and contentLayout share the ConstraintLayout
   * type, so mixing them up would still compile.
   */
  public FragmentOptionGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull PageStateLayout pageState,
      @NonNull OptionGroupSwipeLayout swipeLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.icon = icon;
    this.groupStateLayout = pageState;
    this.swipeLayout = swipeLayout;
    this.groupButton = contentLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout params without adding it.
    // Attachment follows only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.fragmentOptionGroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id before looking it up. A null result breaks to the error path with
    // that id, so the first missing view in this order is the one reported.
    missingId: {
      id = ResourceIds2.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds2.groupPageState;
      PageStateLayout pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = ResourceIds2.swipeLayout;
      OptionGroupSwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = ResourceIds2.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds2.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // After all six children are found, the root is cast to ConstraintLayout, which throws
      // ClassCastException if the layout's root has another type.
      return new FragmentOptionGroupBinding((ConstraintLayout) rootView, icon, pageState,
          swipeLayout, contentLayout, tabLayout, viewPager);
    }
    // getResourceName turns the missing id into a readable name and throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
