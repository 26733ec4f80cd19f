/*
 * Wraps the views of the fragment_pelmevex layout in one object of final fields, so callers reach
 * them without repeated lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each required view by ID in a fixed order, and it either returns a fully
 * populated binding or throws. The root view is stored twice, as rootLayout and as refreshLayout,
 * so both fields point at the same SmartRefreshLayout. Apart from these final view references the
 * binding keeps no state.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.ui.gesture.NestedScrollableHost;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for fragment_pelmevex. Both session titles are nested ItemSessionTitleBinding objects,
 * and all other views are required.
 */
public final class FragmentPelmevexBinding implements ViewBinding {
  /**
   * The inflated root. bind passes rootView for both this field and refreshLayout, so the two are
   * the same instance.
   */
  @NonNull
  public final SmartRefreshLayout rootLayout;

  @NonNull
  public final ItemSessionTitleBinding firstSessionTitle;

  @NonNull
  public final ItemSessionTitleBinding secondSessionTitle;

  @NonNull
  public final NestedScrollableHost scrollHost;

  @NonNull
  public final LinearLayout container;

  /**
   * Not found by ID: bind casts the root view itself into this slot, so it is the same object as
   * rootLayout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final TextView rightLabel;

  @NonNull
  public final TextView leftValue;

  @NonNull
  public final TextView rightValue;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final View separator4;

  @NonNull
  public final View separator5;

  /**
   * Found under the pager ID; the constructor parameter that fills it is named pager, not
   * viewPager.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View vRise;

  @NonNull
  public final View vFlat;

  @NonNull
  public final View vFall;

  /**
   * Stores each view as given, with no null checks. bind only calls this after every lookup
   * succeeded, but a direct caller gets no such guarantee.
   */
  public FragmentPelmevexBinding(@NonNull SmartRefreshLayout rootLayout,
      @NonNull ItemSessionTitleBinding firstSessionTitle,
      @NonNull ItemSessionTitleBinding secondSessionTitle, @NonNull NestedScrollableHost scrollHost,
      @NonNull LinearLayout container, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView, @NonNull TabLayout tabs, @NonNull TextView leftLabel,
      @NonNull TextView rightLabel, @NonNull TextView leftValue, @NonNull TextView rightValue,
      @NonNull View separator1, @NonNull View separator2, @NonNull View separator3,
      @NonNull View separator4, @NonNull View separator5, @NonNull ViewPager2 pager,
      @NonNull View vRise, @NonNull View vFlat, @NonNull View vFall) {
    this.rootLayout = rootLayout;
    this.firstSessionTitle = firstSessionTitle;
    this.secondSessionTitle = secondSessionTitle;
    this.scrollHost = scrollHost;
    this.container = container;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.tabs = tabs;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
    this.leftValue = leftValue;
    this.rightValue = rightValue;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.separator4 = separator4;
    this.separator5 = separator5;
    this.viewPager = pager;
    this.vRise = vRise;
    this.vFlat = vFlat;
    this.vFall = vFall;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    // Typed as SmartRefreshLayout, so callers get the refresh API on the root without casting.
    return rootLayout;
  }

  @NonNull
  public static FragmentPelmevexBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPelmevexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but attachToRoot false, so the inflater can still build layout params from
    // parent while attaching stays under the attachToParent flag below.
    View root = inflater.inflate(ResourceIdsLayout.fragment_pelmevex, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPelmevexBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so when control leaves the labelled block
    // the error message names exactly the view that was missing.
    int id;
    missingId: {
      id = ResourceIds2.first_session_title;
      View firstSessionTitle = ViewBindings.findChildViewById(rootView, id);
      // The two session titles use nested ifs instead of break. A null here skips both inner
      // blocks and falls through to the throw with id still set to first_session_title.
      if (firstSessionTitle != null) {
        // The child binding is built before the next lookup, so any exception from
        // ItemSessionTitleBinding.bind propagates before later views are checked.
        ItemSessionTitleBinding binding_firstSessionTitle = ItemSessionTitleBinding.bind(firstSessionTitle);
        id = ResourceIds2.second_session_title;
        View secondSessionTitle = ViewBindings.findChildViewById(rootView, id);
        if (secondSessionTitle != null) {
          ItemSessionTitleBinding binding_secondSessionTitle = ItemSessionTitleBinding.bind(secondSessionTitle);
          id = ResourceIds2.scroll_host;
          NestedScrollableHost scrollHost = ViewBindings.findChildViewById(rootView, id);
          if (scrollHost == null) {
            break missingId;
          }

          id = ResourceIds2.container;
          LinearLayout container = ViewBindings.findChildViewById(rootView, id);
          if (container == null) {
            break missingId;
          }

          // Casting the root here means a root of another type throws ClassCastException only
          // after scroll_host and container were found.
          SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

          // The recyclerView field is found under the pelmevex_list ID, not a recycler_view ID.
          id = ResourceIds2.pelmevex_list;
          RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
          if (recyclerView == null) {
            break missingId;
          }

          id = ResourceIds2.tabs;
          TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
          if (tabs == null) {
            break missingId;
          }

          id = ResourceIds2.left_label;
          TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
          if (leftLabel == null) {
            break missingId;
          }

          id = ResourceIds2.right_label;
          TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
          if (rightLabel == null) {
            break missingId;
          }

          id = ResourceIds2.left_value;
          TextView leftValue = ViewBindings.findChildViewById(rootView, id);
          if (leftValue == null) {
            break missingId;
          }

          id = ResourceIds2.right_value;
          TextView rightValue = ViewBindings.findChildViewById(rootView, id);
          if (rightValue == null) {
            break missingId;
          }

          id = ResourceIds2.separator1;
          View separator1 = ViewBindings.findChildViewById(rootView, id);
          if (separator1 == null) {
            break missingId;
          }

          id = ResourceIds2.separator2;
          View separator2 = ViewBindings.findChildViewById(rootView, id);
          if (separator2 == null) {
            break missingId;
          }

          id = ResourceIds2.separator3;
          View separator3 = ViewBindings.findChildViewById(rootView, id);
          if (separator3 == null) {
            break missingId;
          }

          id = ResourceIds2.separator4;
          View separator4 = ViewBindings.findChildViewById(rootView, id);
          if (separator4 == null) {
            break missingId;
          }

          id = ResourceIds2.separator5;
          View separator5 = ViewBindings.findChildViewById(rootView, id);
          if (separator5 == null) {
            break missingId;
          }

          id = ResourceIds2.pager;
          ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
          if (pager == null) {
            break missingId;
          }

          id = ResourceIds2.v_rise;
          View vRise = ViewBindings.findChildViewById(rootView, id);
          if (vRise == null) {
            break missingId;
          }

          id = ResourceIds2.v_flat;
          View vFlat = ViewBindings.findChildViewById(rootView, id);
          if (vFlat == null) {
            break missingId;
          }

          id = ResourceIds2.v_fall;
          View vFall = ViewBindings.findChildViewById(rootView, id);
          if (vFall == null) {
            break missingId;
          }

          // Reached only when all 19 ID lookups returned views; the root is cast again for the
          // rootLayout argument.
          return new FragmentPelmevexBinding((SmartRefreshLayout) rootView, binding_firstSessionTitle,
              binding_secondSessionTitle, scrollHost, container, refreshLayout, recyclerView, tabs,
              leftLabel, rightLabel, leftValue, rightValue, separator1, separator2, separator3,
              separator4, separator5, pager, vRise, vFlat, vFall);
        }
      }
    }
    // getResourceName turns the int ID back into a name of the form package:type/entry, so a
    // missing tabs view gives a message ending in id/tabs.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
