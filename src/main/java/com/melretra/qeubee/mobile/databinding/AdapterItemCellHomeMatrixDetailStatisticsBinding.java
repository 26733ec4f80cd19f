/*
 * Binds a cell layout whose root LinearLayout holds an icon and a text value. inflate builds it
 * from ResourceIdsLayout.adapterItemCellHomeMatrixDetailStatistics. bind resolves the same
 * cellIcon and cellLabel IDs that the plain matrix cell binding uses, but it types the label as
 * AppCompatTextView and stores it in tvValue. The first absent ID is reported in a
 * NullPointerException.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

@SuppressWarnings("all")
public final class AdapterItemCellHomeMatrixDetailStatisticsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView icon;

  /**
   * The same object as root, because bind passes rootView for both.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Found under ResourceIds.cellLabel; the constructor receives it as statisticsLabel.
   */
  @NonNull
  public final AppCompatTextView tvValue;

  public AdapterItemCellHomeMatrixDetailStatisticsBinding(@NonNull LinearLayout root,
      @NonNull ImageView icon, @NonNull LinearLayout container,
      @NonNull AppCompatTextView statisticsLabel) {
    this.root = root;
    this.icon = icon;
    this.container = container;
    this.tvValue = statisticsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemCellHomeMatrixDetailStatisticsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because it is dereferenced in that case.
   */
  @NonNull
  public static AdapterItemCellHomeMatrixDetailStatisticsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.adapterItemCellHomeMatrixDetailStatistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemCellHomeMatrixDetailStatisticsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // A failed lookup breaks out with id still set to the ID that was not found.
    missingId: {
      id = ResourceIds.cellIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root itself serves as the container, so no lookup or null check is needed here.
      LinearLayout container = (LinearLayout) rootView;

      id = ResourceIds.cellLabel;
      // The lookup's generic return is cast to AppCompatTextView at this assignment. A view under
      // cellLabel of any other type throws ClassCastException instead of reaching the null check.
      AppCompatTextView statisticsLabel = ViewBindings.findChildViewById(rootView, id);
      if (statisticsLabel == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for both this cast and the one above.
      return new AdapterItemCellHomeMatrixDetailStatisticsBinding((LinearLayout) rootView, icon,
          container, statisticsLabel);
    }
    // Builds the message from the resource name of the first ID not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
