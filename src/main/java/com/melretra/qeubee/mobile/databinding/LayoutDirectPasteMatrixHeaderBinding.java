/*
 * Wraps the matrix-header layout: it inflates the layout, finds its image and two text children by
 * id, and exposes them as final fields next to the LinearLayout root. Both inflate overloads end
 * in bind, so bind is the one place where the view tree is checked. A binding object is built only
 * when all three children are found. Callers either inflate a fresh tree or bind one that was
 * already inflated, then read the fields directly.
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

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutDirectPasteMatrixHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  public LayoutDirectPasteMatrixHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView titleView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDirectPasteMatrixHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDirectPasteMatrixHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters.
    // Attaching by hand below keeps the return value the inflated root, which is what bind needs,
    // rather than the parent.
    View root = inflater.inflate(ResourceIdsLayout.layout_direct_paste_matrix_header, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDirectPasteMatrixHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first child that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path; reaching the return
    // means every child was present.
    missingId: {
      id = ResourceIds2.matrix_header_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds2.matrix_header_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds2.matrix_header_value;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      return new LayoutDirectPasteMatrixHeaderBinding((LinearLayout) rootView, imageView, titleView,
          valueView);
    }
    // Example: if the image and title exist but the value view does not, id still equals
    // matrix_header_value here and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
