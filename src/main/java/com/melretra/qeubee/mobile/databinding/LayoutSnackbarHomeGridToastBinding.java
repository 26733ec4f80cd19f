/*
 * Wraps an inflated toast layout whose root is a LinearLayout holding one text view, and gives
 * typed access to both. An instance comes from inflate, which inflates the layout and hands the
 * root to bind, or from bind directly on a view tree that already exists. bind looks the text
 * child up by id and throws if it is absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

public final class LayoutSnackbarHomeGridToastBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView toastText;

  public LayoutSnackbarHomeGridToastBinding(@NonNull LinearLayout rootView,
      @NonNull TextView toastText) {
    this.rootView = rootView;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnackbarHomeGridToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnackbarHomeGridToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while refusing attachment lets the inflater build layout params for the root
    // from parent without adding it. The root is then added by hand only when asked, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.layoutSnackbarHomeGridToast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnackbarHomeGridToastBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block and reports the id of the missing view.
    int id;
    missingId: {
      id = ResourceIdsView.snackbarToastText;
      TextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new LayoutSnackbarHomeGridToastBinding((LinearLayout) rootView, toastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
