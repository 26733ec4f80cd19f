/*
 * Binds a cell layout whose root LinearLayout holds an icon and a label. inflate builds it from
 * ResourceIdsLayout.adapterItemCellHomeMatrixDetail. bind then looks up cellIcon and cellLabel and
 * throws a NullPointerException naming the first one that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

@SuppressWarnings("all")
public final class AdapterItemCellHomeMatrixDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView icon;

  /**
   * The same object as root, because bind passes rootView for both. A change made through either
   * field affects the one view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView label;

  /**
   * Stores the four references without checks; the root and container arguments are expected to be
   * the same view.
   */
  public AdapterItemCellHomeMatrixDetailBinding(@NonNull LinearLayout root,
      @NonNull ImageView icon, @NonNull LinearLayout container, @NonNull TextView label) {
    this.root = root;
    this.icon = icon;
    this.container = container;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemCellHomeMatrixDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because it is dereferenced in that case.
   */
  @NonNull
  public static AdapterItemCellHomeMatrixDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.adapterItemCellHomeMatrixDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemCellHomeMatrixDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // A failed lookup breaks out with id still set to the ID that was not found.
    missingId: {
      id = ResourceIds.cellIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // This step needs no lookup because the container is the root itself. It cannot fail, and id
      // keeps ResourceIds.cellIcon until the next assignment.
      LinearLayout container = (LinearLayout) rootView;

      id = ResourceIds.cellLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast and the one above throw ClassCastException.
      return new AdapterItemCellHomeMatrixDetailBinding((LinearLayout) rootView, icon, container,
          label);
    }
    // Builds the message from the resource name of the first ID not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
