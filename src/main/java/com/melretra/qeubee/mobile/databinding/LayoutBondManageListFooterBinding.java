/*
 * Binds a list footer rooted at a ConstraintLayout: a select-all CheckBoxView, previous and next
 * page icons, a page container, and two text views for page info and total count. bind finds all
 * six children below the root in a fixed order and throws a NullPointerException naming the first
 * missing id. The inflate overloads create the root from the layout resource and hand it to bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.option.ui.CheckBoxView;

import res.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class LayoutBondManageListFooterBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CheckBoxView selectAllCheckBox;

  public final AppCompatImageView prevPageIcon;

  public final AppCompatImageView nextPageIcon;

  public final LinearLayout pageContainer;

  public final TextView pageInfoText;

  public final TextView totalCountText;

  /**
   * Stores the six views and the root as given; only the bind path checks them for null.
   */
  public LayoutBondManageListFooterBinding(ConstraintLayout rootView,
      CheckBoxView selectAllCheckBox, AppCompatImageView prevPageIcon,
      AppCompatImageView nextPageIcon, LinearLayout pageContainer,
      TextView pageInfoText, TextView totalCountText) {
    this.rootView = rootView;
    this.selectAllCheckBox = selectAllCheckBox;
    this.prevPageIcon = prevPageIcon;
    this.nextPageIcon = nextPageIcon;
    this.pageContainer = pageContainer;
    this.pageInfoText = pageInfoText;
    this.totalCountText = totalCountText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent leaves the root's layout_ attributes without LayoutParams until the
   * footer is added to a container.
   */
  public static LayoutBondManageListFooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBondManageListFooterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the footer root is returned; a given parent only supplies
    // LayoutParams.
    View root = inflater.inflate(ResourceIdsLayout.layout_bond_manage_list_footer, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups search below rootView only and cast each result to the field's declared type, so a
   * view of another class under one of these ids throws ClassCastException.
   */
  public static LayoutBondManageListFooterBinding bind(View rootView) {
    // id keeps the last looked-up view id so a missing view can be named.
    int id;
    missingId: {
      id = ResourceIds.selectAllCheckBox;
      CheckBoxView selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = ResourceIds.prevPageIcon;
      AppCompatImageView prevPageIcon = ViewBindings.findChildViewById(rootView, id);
      if (prevPageIcon == null) {
        break missingId;
      }

      id = ResourceIds.nextPageIcon;
      AppCompatImageView nextPageIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextPageIcon == null) {
        break missingId;
      }

      id = ResourceIds.pageContainer;
      LinearLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = ResourceIds.pageInfoText;
      TextView pageInfoText = ViewBindings.findChildViewById(rootView, id);
      if (pageInfoText == null) {
        break missingId;
      }

      id = ResourceIds.totalCountText;
      TextView totalCountText = ViewBindings.findChildViewById(rootView, id);
      if (totalCountText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new LayoutBondManageListFooterBinding((ConstraintLayout) rootView, selectAllCheckBox,
          prevPageIcon, nextPageIcon, pageContainer, pageInfoText, totalCountText);
    }
    // Reached only by a break. For example, if nextPageIcon is missing, id still holds
    // ResourceIds.nextPageIcon and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
