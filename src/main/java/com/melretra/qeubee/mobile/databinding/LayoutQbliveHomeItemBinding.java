/*
 * Binds the home list item: a LinearLayout root with a CheckBoxView, two ImageViews and five
 * TextViews. bind looks up eight ids in a fixed order, stopping with an exception at the first
 * that is missing, and passes the results to the constructor in that same order. Several ids carry
 * the qbliveItem prefix and are looked up by LayoutQbliveMeetingItemBinding too, so both item
 * layouts must contain views with those ids.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melretra.qeubee.mobile.option.ui.CheckBoxView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutQbliveHomeItemBinding implements ViewBinding {
  public final LinearLayout root;

  public final CheckBoxView checkBox;

  public final ImageView imageView;

  public final ImageView imageView2;

  public final TextView textView;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  public final TextView textView5;

  /**
   * Parameters come in lookup order, not field declaration order: the first TextView sits between
   * checkBox and the two images, so positional calls must follow this signature rather than the
   * field list.
   */
  public LayoutQbliveHomeItemBinding(LinearLayout root, CheckBoxView checkBox, TextView textView,
      ImageView imageView, ImageView imageView2, TextView textView2, TextView textView3,
      TextView textView4, TextView textView5) {
    this.root = root;
    this.checkBox = checkBox;
    this.textView = textView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LayoutQbliveHomeItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutQbliveHomeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutQbliveHomeItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutQbliveHomeItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.qbliveHomeItemCheckBox;
      CheckBoxView checkBox = (CheckBoxView) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // textView gets qbliveItemTextView, while textView2 to textView5 take qbliveItemTextView2 to
      // qbliveItemTextView5, so field number and id suffix match in this binding.
      id = ResourceIds.qbliveItemTextView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // imageView holds the shared qbliveItemImageView; imageView2 holds the home-specific
      // qbliveHomeItemImageView looked up next.
      id = ResourceIds.qbliveItemImageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.qbliveHomeItemImageView;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = ResourceIds.qbliveItemTextView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ResourceIds.qbliveItemTextView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ResourceIds.qbliveItemTextView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = ResourceIds.qbliveItemTextView5;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      return new LayoutQbliveHomeItemBinding((LinearLayout) rootView, checkBox, textView, imageView,
          imageView2, textView2, textView3, textView4, textView5);
    }
    // If, say, qbliveItemTextView3 is absent, id still holds that value after the jump, and the
    // message names it rather than any id checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
