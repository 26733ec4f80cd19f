/*
 * Binds an item layout with a RelativeLayout root, an ImageView named checkBoxIcon and a title
 * TextView. inflate inflates the resource and calls bind, which finds checkBoxIcon and tabTitle by
 * id. llCiculationSubjectTab is not searched for but set to the root itself, so it and rootView
 * are the same object. A missing icon or title stops binding with a NullPointerException naming
 * that id.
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

public final class LayoutCiculationSubjectBottomItemBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ImageView checkBoxIcon;

  /**
   * Same reference as rootView; bind fills both from the one root view.
   */
  public final RelativeLayout llCiculationSubjectTab;

  public final TextView tabTitle;

  public LayoutCiculationSubjectBottomItemBinding(RelativeLayout rootView, ImageView checkBoxIcon,
      RelativeLayout llCiculationSubjectTab, TextView tabTitle) {
    this.rootView = rootView;
    this.checkBoxIcon = checkBoxIcon;
    this.llCiculationSubjectTab = llCiculationSubjectTab;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCiculationSubjectBottomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCiculationSubjectBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. With attachToParent true it must be non-null,
    // because addView is called on it below.
    View root = inflater.inflate(ResourceIdsLayout.layout_ciculation_subject_bottom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCiculationSubjectBottomItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = ResourceIds2.checkBoxIcon;
      ImageView checkBoxIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIcon == null) {
        break missingId;
      }

      // No lookup or null check: this step cannot break out, and id keeps the checkBoxIcon id
      // until the next assignment. A root that is not a RelativeLayout throws ClassCastException
      // at this line.
      RelativeLayout llCiculationSubjectTab = (RelativeLayout) rootView;

      id = ResourceIds2.tabTitle;
      TextView tabTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      return new LayoutCiculationSubjectBottomItemBinding((RelativeLayout) rootView, checkBoxIcon,
          llCiculationSubjectTab, tabTitle);
    }
    // Reached only through a break, so id is either the checkBoxIcon or the tabTitle id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
