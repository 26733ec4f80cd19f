/*
 * Holds typed references to the parts of the activity_bond_detail layout, fourteen views plus one
 * nested binding, and offers static bind and inflate entry points. The public entry points pass a
 * null binding component to their Internal counterparts, which supply the layout id and cast the
 * result to this type.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

/**
 * Data-binding base for the bond detail screen. bottomBar is a nested binding, not a
 * view.
 */
public abstract class ActivityBondDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LayoutBondDetailBottomActionsBinding bottomBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout infoContainerLL;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Each argument is stored unchanged in the field of the same name, so argument order must match
   * this signature. Several parameters share a type: four ImageViews (ivBack, ivMenu, ivShare,
   * ivSearch), two TextViews and two LinearLayouts. Swapping any of them would still compile but
   * wire the wrong view.
   */
  public ActivityBondDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, LayoutBondDetailBottomActionsBinding bottomBar,
      TextView tvName, ImageView ivBack, ImageView ivMenu, ImageView ivShare,
      ImageView ivSearch, LinearLayout infoContainerLL, TextView tvCode,
      SmartRefreshLayout refresh, TabLayout tabLayout, LinearLayout bottomLayout,
      RelativeLayout toolbarLayout, CollapsingToolbarLayout collapsingToolbar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.bottomBar = bottomBar;
    this.tvName = tvName;
    this.ivBack = ivBack;
    this.ivMenu = ivMenu;
    this.ivShare = ivShare;
    this.ivSearch = ivSearch;
    this.infoContainerLL = infoContainerLL;
    this.tvCode = tvCode;
    this.refresh = refresh;
    this.tabLayout = tabLayout;
    this.bottomLayout = bottomLayout;
    this.toolbarLayout = toolbarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityBondDetailBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Expects the root view of an inflated activity_bond_detail layout; the binding component
    // stays null.
    return bindInternal(view, null);
  }

  @NonNull
  public static ActivityBondDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // With attachToRoot false, root only supplies layout parameters for the inflated root, as with
    // LayoutInflater.
    return inflateInternal(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivityBondDetailBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Same as inflate(inflater, null, false): the inflated root has no parent and no
    // parent-derived layout parameters.
    return inflateNoAttach(inflater, null);
  }

  public static ActivityBondDetailBinding bindInternal(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The returned ViewDataBinding is cast to this type, so the layout id and this binding class
    // must belong together.
    return (ActivityBondDetailBinding)bind(bindingComponent, view, ResourceIdsLayout.activity_bond_detail);
  }

  public static ActivityBondDetailBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Creates new views from activity_bond_detail on each call; root and attachToRoot pass
    // straight through.
    return (ActivityBondDetailBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_bond_detail, root, attachToRoot, bindingComponent);
  }

  public static ActivityBondDetailBinding inflateNoAttach(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null root and attachToRoot false, the views are created detached, and the caller must
    // attach the returned root itself.
    return (ActivityBondDetailBinding)ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_bond_detail, null, false, bindingComponent);
  }
}
