/*
 * Binds the share-item layout, a LinearLayout root with an image, a text and a RelativeLayout
 * inside it. inflate inflates the layout and passes it to bind, which returns an instance only
 * when all three children are found and otherwise throws naming the missing id.
 */
package com.melretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class LayoutShareItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView itemImage;

  public final TextView itemText;

  public final RelativeLayout itemLayout;

  public LayoutShareItemBinding(LinearLayout rootView, ImageView itemImage, TextView itemText,
      RelativeLayout itemLayout) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemText = itemText;
    this.itemLayout = itemLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutShareItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutShareItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the item root itself is returned; when attachToParent is true it is
    // added to the parent below, which must then be non-null.
    View root = inflater.inflate(LayoutRes.layout_share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutShareItemBinding bind(View rootView) {
    int id;
    // Lookups run in the order image, text, layout; the first null stops the sequence and id then
    // names that view in the exception.
    missingId: {
      id = IdRes.item_image;
      ImageView itemImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = IdRes.item_text;
      TextView itemText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      id = IdRes.item_layout;
      RelativeLayout itemLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if the bound view is
      // another type.
      return new LayoutShareItemBinding((LinearLayout) rootView, itemImage, itemText, itemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
