/*
 * Gives typed access to a footer laid out in a ConstraintLayout: a select-all CheckBoxView, delete
 * and sort icons, an action container and two text views. inflate builds the footer and hands its
 * root to bind. bind resolves the six children by id in a fixed order and either constructs the
 * binding or throws a NullPointerException naming the first id that had no match.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.option.ui.CheckBoxView;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

public final class LayoutStockManageListFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Held as a LinearLayout, so the actionContainer lookup fails with ClassCastException if the
   * layout declares another view class under that id.
   */
  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final TextView countView;

  @NonNull
  public final AppCompatImageView deleteIcon;

  @NonNull
  public final AppCompatImageView sortIcon;

  @NonNull
  public final CheckBoxView selectAllCheckBox;

  @NonNull
  public final TextView totalView;

  /**
   * The two icons share a type, as do the two text views. Pass these pairs in bind's order (delete
   * before sort, count before total), or the references are silently swapped.
   */
  public LayoutStockManageListFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBoxView selectAllCheckBox, @NonNull AppCompatImageView deleteIcon,
      @NonNull AppCompatImageView sortIcon, @NonNull LinearLayout actionContainer,
      @NonNull TextView countView, @NonNull TextView totalView) {
    this.rootView = rootView;
    this.selectAllCheckBox = selectAllCheckBox;
    this.deleteIcon = deleteIcon;
    this.sortIcon = sortIcon;
    this.actionContainer = actionContainer;
    this.countView = countView;
    this.totalView = totalView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStockManageListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStockManageListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Telling the inflater not to attach makes it return the footer root itself. With attachment
    // it would return parent, and bind would then search and cast parent instead of the footer.
    View root = inflater.inflate(ResourceIdsLayout.layoutStockManageListFooter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStockManageListFooterBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block and reports the id of the missing view.
    int id;
    missingId: {
      id = ResourceIdsView.selectAllCheckBox;
      CheckBoxView selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = ResourceIdsView.deleteIcon;
      AppCompatImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = ResourceIdsView.sortIcon;
      AppCompatImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = ResourceIdsView.actionContainer;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = ResourceIdsView.countText;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = ResourceIdsView.totalText;
      TextView totalView = ViewBindings.findChildViewById(rootView, id);
      if (totalView == null) {
        break missingId;
      }

      return new LayoutStockManageListFooterBinding((ConstraintLayout) rootView, selectAllCheckBox,
          deleteIcon, sortIcon, actionContainer, countView, totalView);
    }
    // id still holds the last lookup assigned. For example, when only totalText is absent, the
    // five earlier lookups succeed and the message reports totalText's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
