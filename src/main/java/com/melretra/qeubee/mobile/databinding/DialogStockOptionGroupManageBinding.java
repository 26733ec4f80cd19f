/*
 * Holds typed references to the views of the dialog_stock_option_group_manage layout: a
 * ConstraintLayout root with a divider, two containers, a RecyclerView and three text views. A
 * caller either inflates the layout through inflate, which hands the new tree to bind, or passes
 * an existing tree straight to bind. bind looks up each child by id in a fixed order and builds
 * the binding only when all seven are found. Otherwise it throws an exception that names the first
 * missing id. Every reference is final, so one binding stays tied to one view tree.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogStockOptionGroupManageBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final View dividerView;

  public final RelativeLayout relativeContainer;

  public final LinearLayout linearContainer;

  public final RecyclerView optionList;

  public final TextView primaryText;

  public final TextView secondaryText;

  public final TextView tertiaryText;

  /**
   * Stores the arguments exactly as given, with no null checks, so a caller other than bind must
   * pass a complete set in this order.
   */
  public DialogStockOptionGroupManageBinding(ConstraintLayout rootLayout,
      View dividerView, RelativeLayout relativeContainer,
      LinearLayout linearContainer, RecyclerView optionList,
      TextView primaryText, TextView secondaryText,
      TextView tertiaryText) {
    this.rootLayout = rootLayout;
    this.dividerView = dividerView;
    this.relativeContainer = relativeContainer;
    this.linearContainer = linearContainer;
    this.optionList = optionList;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static DialogStockOptionGroupManageBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  public static DialogStockOptionGroupManageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned View is the layout's own root; with attach set to
    // true, inflate would return the parent and bind would search the wrong tree. The parent still
    // supplies layout params.
    View root = inflater.inflate(ResourceIdsLayout.dialog_stock_option_group_manage, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogStockOptionGroupManageBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIdsView.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ResourceIdsView.relative_container;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = ResourceIdsView.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = ResourceIdsView.option_list;
      RecyclerView optionList = ViewBindings.findChildViewById(rootView, id);
      if (optionList == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_confirm;
      // tv_confirm is also looked up by other bindings in this package; each search covers only
      // the descendants of its own rootView, so the shared id does not mix layouts.
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ResourceIdsView.group_secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_title;
      TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, for example when a view
      // from another layout is passed in.
      return new DialogStockOptionGroupManageBinding((ConstraintLayout) rootView, dividerView,
          relativeContainer, linearContainer, optionList, primaryText, secondaryText, tertiaryText);
    }
    // Turns the numeric id left in id into its resource name in package:type/entry form, so the
    // message points at the exact view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
