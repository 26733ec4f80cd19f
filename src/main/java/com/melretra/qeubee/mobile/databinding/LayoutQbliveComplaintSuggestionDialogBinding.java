/*
 * Binds the complaint/suggestion dialog layout, a LinearLayout holding one ImageView and one
 * TextView. Inflation runs through bind, which looks up the image first and the text second and
 * stops at the first one it cannot find. A binding is built only once both children are present,
 * so its fields are never null.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutQbliveComplaintSuggestionDialogBinding implements ViewBinding {
  public final LinearLayout root;

  public final ImageView imageView;

  public final TextView textView;

  public LayoutQbliveComplaintSuggestionDialogBinding(LinearLayout root, ImageView imageView,
      TextView textView) {
    this.root = root;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LayoutQbliveComplaintSuggestionDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutQbliveComplaintSuggestionDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutQbliveComplaintSuggestionDialog, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutQbliveComplaintSuggestionDialogBinding bind(View rootView) {
    int id;
    // The label lets each failed lookup jump straight to the error code below; because id is
    // reassigned before every lookup, it still holds the id that failed when the jump lands.
    missingId: {
      id = ResourceIds.complaintSuggestionImageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.complaintSuggestionTextView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after both children were found.
      return new LayoutQbliveComplaintSuggestionDialogBinding((LinearLayout) rootView, imageView,
          textView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the id as it is declared in resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
