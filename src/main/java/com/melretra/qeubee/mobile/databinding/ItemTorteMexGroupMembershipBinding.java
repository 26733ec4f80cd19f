/*
 * Binds the item_overseas_bond_group_membership layout, rooted at a LinearLayout, to a
 * CheckBoxView, an inner LinearLayout and a label text. bind looks the three children up by id in
 * that order and throws at the first one missing. inflate builds the tree and calls bind, and
 * getRoot returns the root.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.option.ui.CheckBoxView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTorteMexGroupMembershipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * CheckBoxView is a custom view from the option.ui package; the view with group_check_box must
   * be that class for the lookup's cast to succeed.
   */
  @NonNull
  public final CheckBoxView checkBox;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView labelText;

  public ItemTorteMexGroupMembershipBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBoxView checkBox, @NonNull LinearLayout contentLayout,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTorteMexGroupMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTorteMexGroupMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is left to addView, which needs
    // parent to be non-null.
    View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_group_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTorteMexGroupMembershipBinding bind(@NonNull View rootView) {
    // Tracks the id being searched so the exception below can name it.
    int id;
    missingId: {
      id = ResourceIds2.group_check_box;
      CheckBoxView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIds2.group_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Uses group_name_text, the same id ItemTorteMexGroupManageBinding reads into countText.
      id = ResourceIds2.group_name_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type fails this cast with
      // ClassCastException.
      return new ItemTorteMexGroupMembershipBinding((LinearLayout) rootView, checkBox,
          contentLayout, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
