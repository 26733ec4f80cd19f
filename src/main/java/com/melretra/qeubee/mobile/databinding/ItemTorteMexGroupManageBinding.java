/*
 * Binds the layout referenced by ResourceIdsLayout.item_overseas_bond_group_manage to a title
 * text, two icons, an action container and a second text, all under a ConstraintLayout root.
 * inflate builds the tree and bind resolves the children by id in a fixed order, stopping at the
 * first one missing. The root itself is stored twice, as rootView and as container.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTorteMexGroupManageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * Same object as rootView; bind assigns it from the root instead of looking it up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final RelativeLayout actionLayout;

  /**
   * Filled from the view with the group_name_text id, not from an id that matches this field's own
   * name.
   */
  @NonNull
  public final TextView countText;

  public ItemTorteMexGroupManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull ConstraintLayout container,
      @NonNull ImageView editIcon, @NonNull ImageView deleteIcon,
      @NonNull RelativeLayout actionLayout, @NonNull TextView countText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.container = container;
    this.editIcon = editIcon;
    this.deleteIcon = deleteIcon;
    this.actionLayout = actionLayout;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTorteMexGroupManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, sets the root's layout parameters; attachToParent true needs a non-null
   * parent because addView is called on it.
   */
  @NonNull
  public static ItemTorteMexGroupManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_group_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTorteMexGroupManageBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break getResourceName below reports the child that
    // was missing.
    int id;
    missingId: {
      id = ResourceIds2.group_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // No lookup is made for container, so it can never take the missing-view path; if the root
      // is not a ConstraintLayout, this cast throws ClassCastException before the icons are looked
      // up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds2.group_edit_icon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = ResourceIds2.group_delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = ResourceIds2.group_action_layout;
      RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = ResourceIds2.group_name_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      return new ItemTorteMexGroupManageBinding((ConstraintLayout) rootView, titleText,
          container, editIcon, deleteIcon, actionLayout, countText);
    }
    // For example, if group_action_layout is absent, id still holds that value here and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
