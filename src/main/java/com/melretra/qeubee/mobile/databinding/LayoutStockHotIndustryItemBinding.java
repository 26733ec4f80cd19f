/*
 * Binds one row layout with a LinearLayout root and four text views: name, value, change and rate.
 * inflate creates the row, optionally adds it to the given parent, and delegates to bind. bind
 * fetches each child by id in that order and stops at the first one missing.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

public final class LayoutStockHotIndustryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView changeView;

  /**
   * Declared as AppCompatTextView, so the result of the nameText lookup is assigned to that class.
   * A layout that puts a plain TextView under that id fails at the assignment with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView nameView;

  @NonNull
  public final TextView rateView;

  @NonNull
  public final TextView valueView;

  /**
   * Argument order matches bind: name, value, change, rate. Three of them are TextViews, so
   * swapping value, change or rate compiles but wires the wrong views.
   */
  public LayoutStockHotIndustryItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView nameView, @NonNull TextView valueView,
      @NonNull TextView changeView, @NonNull TextView rateView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.valueView = valueView;
    this.changeView = changeView;
    this.rateView = rateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStockHotIndustryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStockHotIndustryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutStockHotIndustryItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStockHotIndustryItemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block and reports the id of the missing view.
    int id;
    missingId: {
      // The nameText and valueText ids are also looked up by LayoutStockRankVpRvItemBinding, so
      // both row layouts need children with these ids for their binds to succeed.
      id = ResourceIdsView.nameText;
      AppCompatTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = ResourceIdsView.valueText;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = ResourceIdsView.hotIndustryChange;
      TextView changeView = ViewBindings.findChildViewById(rootView, id);
      if (changeView == null) {
        break missingId;
      }

      id = ResourceIdsView.hotIndustryRate;
      TextView rateView = ViewBindings.findChildViewById(rootView, id);
      if (rateView == null) {
        break missingId;
      }

      return new LayoutStockHotIndustryItemBinding((LinearLayout) rootView, nameView, valueView,
          changeView, rateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
