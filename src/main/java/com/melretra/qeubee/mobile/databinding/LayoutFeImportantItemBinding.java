/*
 * Binds an item layout whose ConstraintLayout root holds four TextViews. The root is exposed
 * twice, as rootView and as clContainer, and bind passes the same object for both. bind resolves
 * the four text views in order and throws, naming the first missing id, so a returned binding is
 * always complete.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutFeImportantItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  // The root view again, bound under its own id.
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * itemLayout is stored in clContainer; bind supplies the root for both this and rootView.
   */
  public LayoutFeImportantItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.clContainer = itemLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeImportantItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeImportantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind sees this layout's root.
    View root = inflater.inflate(ResourceIdsLayout.layout_fe_important_item, parent, false);
    // Attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeImportantItemBinding bind(@NonNull View rootView) {
    // The root is taken by cast rather than by lookup, so it can never be reported missing. A root
    // that is not a ConstraintLayout throws a ClassCastException here, before any child is
    // searched.
    ConstraintLayout itemLayout = (ConstraintLayout) rootView;
    int id;
    missingId: {
      // Lookups run important_text_1 to important_text_4, so the error names the lowest-numbered
      // text view that is absent.
      id = ResourceIds2.important_text_1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = ResourceIds2.important_text_2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ResourceIds2.important_text_3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ResourceIds2.important_text_4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Both container arguments are the same view, so changes made through rootView or
      // clContainer affect one view.
      return new LayoutFeImportantItemBinding(itemLayout, itemLayout, textView1, textView2,
          textView3, textView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
