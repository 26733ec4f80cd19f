/*
 * Binds the meeting list item: a LinearLayout root with one ImageView and six TextViews. bind
 * looks up seven ids in order, throwing at the first missing one, and most of them are the
 * qbliveItem ids also looked up by LayoutQbliveHomeItemBinding. One meeting-specific TextView is
 * slotted in third, which shifts the numbering of every later field.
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

public final class LayoutQbliveMeetingItemBinding implements ViewBinding {
  public final LinearLayout root;

  public final ImageView imageView;

  public final TextView textView;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  public final TextView textView5;

  public final TextView textView6;

  /**
   * As in the home item, the first TextView precedes the ImageView among the parameters, unlike
   * the field declarations, so construct by this order.
   */
  public LayoutQbliveMeetingItemBinding(LinearLayout root, TextView textView, ImageView imageView,
      TextView textView2, TextView textView3, TextView textView4, TextView textView5,
      TextView textView6) {
    this.root = root;
    this.textView = textView;
    this.imageView = imageView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LayoutQbliveMeetingItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutQbliveMeetingItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layoutQbliveMeetingItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutQbliveMeetingItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.qbliveItemTextView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.qbliveItemImageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // qbliveMeetingItemTextView goes into textView2, so from here on each field is one ahead of
      // its id: qbliveItemTextView2 lands in textView3, and qbliveItemTextView5 in textView6.
      id = ResourceIds.qbliveMeetingItemTextView;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Code shared with the home item must account for the offset: the view with id
      // qbliveItemTextView2 is textView2 in LayoutQbliveHomeItemBinding but textView3 here.
      id = ResourceIds.qbliveItemTextView2;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ResourceIds.qbliveItemTextView3;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = ResourceIds.qbliveItemTextView4;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = ResourceIds.qbliveItemTextView5;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // Arguments follow lookup order, so the pairing of ids to fields set above holds only while
      // these positions match the constructor's parameters.
      return new LayoutQbliveMeetingItemBinding((LinearLayout) rootView, textView, imageView,
          textView2, textView3, textView4, textView5, textView6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
