/*
 * Binds layout_label_manage_item: a RelativeLayout root with a divider view, an icon and a text.
 * inflate creates the tree and bind finds the three children by id. It builds the binding only if
 * all are present; otherwise a NullPointerException names the first one missing.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutLabelManageItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Kept as a plain View, so bind accepts any view type under this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView labelIcon;

  @NonNull
  public final TextView labelText;

  public LayoutLabelManageItemBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ImageView labelIcon, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.divider = divider;
    this.labelIcon = labelIcon;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLabelManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLabelManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the new root is returned; parent, if any, only sets up its
    // layout params.
    View root = inflater.inflate(ResourceIdsLayout.layout_label_manage_item, parent, false);
    // attachToParent true requires a non-null parent, which is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLabelManageItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // Checked before the icon and text, so when several are missing the divider's id is the one
      // reported.
      id = ResourceIds2.label_manage_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds2.label_manage_icon;
      ImageView labelIcon = ViewBindings.findChildViewById(rootView, id);
      if (labelIcon == null) {
        break missingId;
      }

      id = ResourceIds2.label_manage_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three children are found; a different
      // root type fails here with ClassCastException.
      return new LayoutLabelManageItemBinding((RelativeLayout) rootView, divider, labelIcon,
          labelText);
    }
    // Looks up the resource name of the id held at the break for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
