/*
 * Binds the fragment_capital_ncd layout's views to final fields. inflate loads the layout, can add
 * it to a parent, and passes the root to bind. bind looks up sixteen child views by resource id,
 * one after another, and hands them to the constructor. Every lookup must succeed: the first id
 * that is not found stops the sequence, and bind throws with that id's resource name. The fields
 * are set once in the constructor and never reassigned.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A caller gets an instance only through bind or one of the inflate methods. Each field is then a
 * direct handle to one view of the inflated layout, so no later findViewById calls are needed.
 */
public final class FragmentCapitalNcdBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Holds the TextView found under amount_text, not under any title id.
   */
  public final TextView titleText;

  public final LinearLayout firstLayout;

  public final LinearLayout secondLayout;

  public final LinearLayout thirdLayout;

  public final LinearLayout fourthLayout;

  /**
   * Holds the LinearLayout found under fifth_layout.
   */
  public final LinearLayout sixthLayout;

  public final LinearLayout fromLayout;

  public final TextView summaryText;

  /**
   * Holds the PageRefreshStateLayout found under refresh_layout.
   */
  public final PageRefreshStateLayout refresh;

  /**
   * Holds the RecyclerView found under recycler_view.
   */
  public final RecyclerView rvNcd;

  public final TabLayout tabLayout;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final TextView textFour;

  public final TextView textFive;

  /**
   * Stores each argument exactly as given, with no null checks. A caller other than bind must
   * therefore supply views that exist. amountText ends up in titleText, and fifthLayout ends up in
   * sixthLayout.
   */
  public FragmentCapitalNcdBinding(LinearLayout rootView, TextView amountText,
      LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout,
      LinearLayout fourthLayout, LinearLayout fifthLayout, LinearLayout fromLayout,
      TextView summaryText, PageRefreshStateLayout refreshLayout,
      RecyclerView recyclerView, TabLayout tabLayout,
      TextView textOne, TextView textTwo, TextView textThree,
      TextView textFour, TextView textFive) {
    this.root = rootView;
    this.titleText = amountText;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
    this.sixthLayout = fifthLayout;
    this.fromLayout = fromLayout;
    this.summaryText = summaryText;
    this.refresh = refreshLayout;
    this.rvNcd = recyclerView;
    this.tabLayout = tabLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentCapitalNcdBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentCapitalNcdBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach false even when attachToParent is true. Passing the
    // parent still lets the inflater build matching layout params. Using false makes inflate
    // return the layout's own root rather than the parent, and bind needs that root.
    View root = inflater.inflate(ResourceIdsLayout.fragment_capital_ncd, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCapitalNcdBinding bind(View rootView) {
    // id always holds the id of the lookup in progress. After a break it therefore names the view
    // that was missing.
    int id;
    // A failed lookup breaks out of this labeled block to the error path below. Reaching the
    // return means all sixteen views were found.
    missingId: {
      id = ResourceIds2.amount_text;
      // ViewBindings.findChildViewById searches inside rootView. A null result means no view with
      // this id exists there.
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = ResourceIds2.first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds2.second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ResourceIds2.third_layout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = ResourceIds2.fourth_layout;
      LinearLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = ResourceIds2.fifth_layout;
      LinearLayout fifthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthLayout == null) {
        break missingId;
      }

      id = ResourceIds2.from_layout;
      LinearLayout fromLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromLayout == null) {
        break missingId;
      }

      id = ResourceIds2.summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ResourceIds2.refresh_layout;
      PageRefreshStateLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds2.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds2.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ResourceIds2.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = ResourceIds2.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = ResourceIds2.text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = ResourceIds2.text_five;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentCapitalNcdBinding((LinearLayout) rootView, amountText, firstLayout,
          secondLayout, thirdLayout, fourthLayout, fifthLayout, fromLayout, summaryText,
          refreshLayout, recyclerView, tabLayout, textOne, textTwo, textThree, textFour, textFive);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. For
    // example, if text_four is missing, the text_five lookup never runs and the message ends in
    // id/text_four.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
