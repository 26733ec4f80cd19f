/*
 * Binds the layout_rediscount_popwindow layout, a LinearLayout root with an image view and three
 * relative layouts. inflate builds the tree and passes it to bind, which resolves the four
 * children in order and throws naming the first one missing.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutRediscountPopwindowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final RelativeLayout thirdLayout;

  /**
   * Assigns the views as given; only bind checks them for null.
   */
  public LayoutRediscountPopwindowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull RelativeLayout firstLayout,
      @NonNull RelativeLayout secondLayout, @NonNull RelativeLayout thirdLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRediscountPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and calls addView itself when attachToParent is true, which
   * requires a non-null parent.
   */
  @NonNull
  public static LayoutRediscountPopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_rediscount_popwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order (image, then first, second and third layout) decides which ID is reported
   * when several are absent.
   */
  @NonNull
  public static LayoutRediscountPopwindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.popwindowImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds2.popwindowFirstLayout;
      // The three RelativeLayout fields come from three distinct IDs, so each must exist
      // separately in the tree.
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds2.popwindowSecondLayout;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ResourceIds2.popwindowThirdLayout;
      RelativeLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a LinearLayout.
      return new LayoutRediscountPopwindowBinding((LinearLayout) rootView, imageView, firstLayout,
          secondLayout, thirdLayout);
    }
    // Example: if only popwindowThirdLayout is missing, the first three lookups pass and id holds
    // popwindowThirdLayout when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
