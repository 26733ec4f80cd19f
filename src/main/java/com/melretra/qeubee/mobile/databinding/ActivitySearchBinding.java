/*
 * Binds the search screen to typed fields for its input, a scroll area with history and hot
 * sections, an expandable flow layout, two ViewPager2 instances, tabs, a filter row, a progress
 * bar and an empty-state text. Inflation goes through bind, which resolves twelve children in a
 * fixed order and builds the binding only when all are found. A missing one ends the lookups and
 * surfaces as a NullPointerException naming its resource id. Several fields are filled from ids
 * with different names, so the mapping in bind decides which view each field holds.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.mobile.search.ui.SearchExpandFLowLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from content_pager; resultPager is a separate ViewPager2 filled from result_pager.
   */
  @NonNull
  public final ViewPager2 contentPager;

  /**
   * Filled from the view under message_text, the same id that the reset-password binding maps to
   * firstText.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout filterLayout;

  /**
   * Filled from result_frame.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final SearchExpandFLowLayout expandFlowLayout;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final LinearLayout hotLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText searchInput;

  /**
   * Filled from nested_scroll_view.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 resultPager;

  /**
   * Parameter order matches the lookup order in bind rather than the field declaration order.
   * resultPager and contentPager share a type, so swapping them in a positional call still
   * compiles.
   */
  public ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull EditText searchInput,
      @NonNull SearchExpandFLowLayout expandFlowLayout, @NonNull ViewPager2 resultPager,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout filterLayout,
      @NonNull LinearLayout historyLayout, @NonNull LinearLayout hotLayout,
      @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout, @NonNull TextView emptyText,
      @NonNull ViewPager2 contentPager) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.searchInput = searchInput;
    this.expandFlowLayout = expandFlowLayout;
    this.resultPager = resultPager;
    this.frameLayout = frameLayout;
    this.filterLayout = filterLayout;
    this.historyLayout = historyLayout;
    this.hotLayout = hotLayout;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.emptyText = emptyText;
    this.contentPager = contentPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent supplies only layout parameters; attachment, when requested,
    // is the explicit addView below and needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves id at the first missing lookup; for example, if progress_bar is absent the
    // exception names progress_bar, and tab_layout, message_text and content_pager are never
    // looked up.
    missingId: {
      id = ResourceIds2.nested_scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds2.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds2.expand_flow_layout;
      SearchExpandFLowLayout expandFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandFlowLayout == null) {
        break missingId;
      }

      id = ResourceIds2.result_pager;
      ViewPager2 resultPager = ViewBindings.findChildViewById(rootView, id);
      if (resultPager == null) {
        break missingId;
      }

      id = ResourceIds2.result_frame;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds2.filter_layout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = ResourceIds2.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = ResourceIds2.hot_layout;
      LinearLayout hotLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotLayout == null) {
        break missingId;
      }

      id = ResourceIds2.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds2.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds2.message_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ResourceIds2.content_pager;
      ViewPager2 contentPager = ViewBindings.findChildViewById(rootView, id);
      if (contentPager == null) {
        break missingId;
      }

      // The root cast to LinearLayout matches getRoot; a layout whose root is another type throws
      // ClassCastException.
      return new ActivitySearchBinding((LinearLayout) rootView, scrollView, searchInput,
          expandFlowLayout, resultPager, frameLayout, filterLayout, historyLayout, hotLayout,
          progressBar, tabLayout, emptyText, contentPager);
    }
    // getResourceName resolves the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
