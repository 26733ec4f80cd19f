/*
 * Binds the activityTorteMexDetail layout. Its LinearLayout root holds an included bottom-actions
 * layout, icons, title and subtitle texts, a FlexboxLayout, a PageStateLayout, a ViewPager2 and a
 * TabLayout. inflate passes the inflated root to bind. bind finds eleven children by id in a fixed
 * order, wraps the included one in its own binding right after finding it, and builds this binding
 * from the results. The first id not found stops the lookups and is reported in a
 * NullPointerException.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/**
 * Binding for activityTorteMexDetail; bottomActions is a nested binding for an included
 * layout, not a plain view.
 */
public final class ActivityTorteMexDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Its views are reached through the nested binding's own fields, not through fields of this
   * class.
   */
  @NonNull
  public final LayoutBondDetailBottomActionsBinding bottomActions;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FlexboxLayout tagLayout;

  @NonNull
  public final TextView subtitleText;

  /**
   * Filled from the constructor's pageState parameter, found by ResourceIds2.bondDetailPageState.
   */
  @NonNull
  public final PageStateLayout torteMexDetailPageState;

  /**
   * Filled from the viewPager parameter, found by ResourceIds2.bondDetailViewPager.
   */
  @NonNull
  public final ViewPager2 torteMexDetailPager;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Filled from the tabLayout parameter, found by ResourceIds2.bondDetailTabLayout.
   */
  @NonNull
  public final TabLayout torteMexDetailTabs;

  /**
   * Three parameter names differ from their field names; argument position, not name, decides
   * which view lands in which field, so bind must pass them in this order.
   */
  public ActivityTorteMexDetailBinding(@NonNull LinearLayout rootLayout,
      @NonNull LayoutBondDetailBottomActionsBinding bottomActions,
      @NonNull ImageView actionIcon, @NonNull LinearLayout tabContainer,
      @NonNull ConstraintLayout constraintContainer, @NonNull TextView titleText,
      @NonNull FlexboxLayout tagLayout, @NonNull TextView subtitleText,
      @NonNull PageStateLayout pageState, @NonNull ViewPager2 viewPager,
      @NonNull ImageView closeIcon, @NonNull TabLayout tabLayout) {
    this.rootLayout = rootLayout;
    this.bottomActions = bottomActions;
    this.actionIcon = actionIcon;
    this.tabContainer = tabContainer;
    this.constraintContainer = constraintContainer;
    this.titleText = titleText;
    this.tagLayout = tagLayout;
    this.subtitleText = subtitleText;
    this.torteMexDetailPageState = pageState;
    this.torteMexDetailPager = viewPager;
    this.closeIcon = closeIcon;
    this.torteMexDetailTabs = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityTorteMexDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTorteMexDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so bind receives the layout root; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(ResourceIdsLayout.activityTorteMexDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTorteMexDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks with id naming the missing view. For example, with
    // bondDetailTagLayout absent, the first five lookups and the nested bind succeed. The break
    // then skips the subtitle through tab-layout lookups, and the message carries
    // bondDetailTagLayout's resource name.
    missingId: {
      id = ResourceIds2.bondDetailBottomActions;
      // Found as a plain View because what is needed is the root of the included layout, which the
      // nested binding then binds.
      View bottomActions = ViewBindings.findChildViewById(rootView, id);
      if (bottomActions == null) {
        break missingId;
      }
      // The nested bind runs at once, before actionIcon or any later id is looked up, so its
      // handling of the included layout comes first.
      LayoutBondDetailBottomActionsBinding binding_bottomActions = LayoutBondDetailBottomActionsBinding.bind(bottomActions);

      id = ResourceIds2.bondDetailActionIcon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = ResourceIds2.bondDetailTabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = ResourceIds2.bondDetailConstraintContainer;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = ResourceIds2.bondDetailTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.bondDetailTagLayout;
      FlexboxLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = ResourceIds2.bondDetailSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.bondDetailPageState;
      PageStateLayout pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = ResourceIds2.bondDetailViewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = ResourceIds2.bondDetailCloseIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ResourceIds2.bondDetailTabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only with all eleven children present; rootView is cast to LinearLayout here.
      return new ActivityTorteMexDetailBinding((LinearLayout) rootView, binding_bottomActions,
          actionIcon, tabContainer, constraintContainer, titleText, tagLayout, subtitleText,
          pageState, viewPager, closeIcon, tabLayout);
    }
    // getResourceName gives the package:type/name string for the id saved at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
