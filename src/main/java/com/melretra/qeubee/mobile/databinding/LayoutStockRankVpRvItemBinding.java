/*
 * Binds one ranking row: a LinearLayout root with rank, name, price, change and volume text views.
 * inflate makes the row and delegates to bind. bind resolves the five children by id in that order
 * and returns the binding, or throws a NullPointerException naming the first id it could not find.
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

public final class LayoutStockRankVpRvItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView changeView;

  @NonNull
  public final AppCompatTextView nameView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView rankView;

  @NonNull
  public final TextView volumeView;

  /**
   * Four of the five view parameters are TextView, so a swap compiles. Pass rank first, then the
   * AppCompatTextView name, then price, change, volume, matching bind.
   */
  public LayoutStockRankVpRvItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rankView, @NonNull AppCompatTextView nameView,
      @NonNull TextView priceView, @NonNull TextView changeView, @NonNull TextView volumeView) {
    this.rootView = rootView;
    this.rankView = rankView;
    this.nameView = nameView;
    this.priceView = priceView;
    this.changeView = changeView;
    this.volumeView = volumeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStockRankVpRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStockRankVpRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutStockRankVpRvItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStockRankVpRvItemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block and reports the id of the missing view.
    int id;
    missingId: {
      id = ResourceIdsView.rankText;
      TextView rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      // nameText and valueText are the same ids LayoutStockHotIndustryItemBinding reads, so
      // renaming either id affects both row bindings.
      id = ResourceIdsView.nameText;
      AppCompatTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The valueText child is stored as priceView here, while LayoutStockHotIndustryItemBinding
      // stores the same id as valueView.
      id = ResourceIdsView.valueText;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = ResourceIdsView.changeText;
      TextView changeView = ViewBindings.findChildViewById(rootView, id);
      if (changeView == null) {
        break missingId;
      }

      id = ResourceIdsView.volumeText;
      TextView volumeView = ViewBindings.findChildViewById(rootView, id);
      if (volumeView == null) {
        break missingId;
      }

      // All five lookups must succeed to get here. For example, a row without volumeText passes
      // four checks and ends in the exception naming volumeText.
      return new LayoutStockRankVpRvItemBinding((LinearLayout) rootView, rankView, nameView,
          priceView, changeView, volumeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
