/*
 * Binds the bottom tab bar layout, keeping five icon ImageViews, five label TextViews and six
 * LinearLayout tab containers as final fields on top of the LinearLayout root. inflate inflates
 * the resource and passes the root to bind, which resolves fifteen children by id in a fixed
 * order: icons, then tab containers, then labels. The second tab container is not looked up; bind
 * uses the root view itself for it, so tab2Layout and rootView refer to the same object. Any
 * failed lookup ends binding with a NullPointerException naming that id, so a returned instance
 * has no null fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutBottomTabBinding implements ViewBinding {
  /**
   * Root of the bar and also the object stored in tab2Layout, as bind passes the same reference
   * for both.
   */
  public final LinearLayout rootView;

  public final ImageView ivTab1Icon;

  public final ImageView ivTab2Icon;

  public final ImageView ivTab3Icon;

  public final ImageView ivTab4Icon;

  public final ImageView ivTab5Icon;

  public final LinearLayout tab1Layout;

  public final LinearLayout tab2Layout;

  public final LinearLayout tab3Layout;

  public final LinearLayout tab4Layout;

  public final LinearLayout tab5Layout;

  /**
   * Looked up like the other containers, but it has no matching icon or label field, since only
   * five of each are bound.
   */
  public final LinearLayout tab6Layout;

  public final TextView tvTab1Label;

  public final TextView tvTab2Label;

  public final TextView tvTab3Label;

  public final TextView tvTab4Label;

  public final TextView tvTab5Label;

  /**
   * Parameters are taken positionally in the same order as the fields. Swapping two of one type
   * compiles but binds the wrong views, so keep the call in bind in step with this list.
   */
  public LayoutBottomTabBinding(LinearLayout rootView, ImageView ivTab1Icon,
      ImageView ivTab2Icon, ImageView ivTab3Icon, ImageView ivTab4Icon, ImageView ivTab5Icon,
      LinearLayout tab1Layout, LinearLayout tab2Layout, LinearLayout tab3Layout,
      LinearLayout tab4Layout, LinearLayout tab5Layout, LinearLayout tab6Layout,
      TextView tvTab1Label, TextView tvTab2Label, TextView tvTab3Label, TextView tvTab4Label,
      TextView tvTab5Label) {
    this.rootView = rootView;
    this.ivTab1Icon = ivTab1Icon;
    this.ivTab2Icon = ivTab2Icon;
    this.ivTab3Icon = ivTab3Icon;
    this.ivTab4Icon = ivTab4Icon;
    this.ivTab5Icon = ivTab5Icon;
    this.tab1Layout = tab1Layout;
    this.tab2Layout = tab2Layout;
    this.tab3Layout = tab3Layout;
    this.tab4Layout = tab4Layout;
    this.tab5Layout = tab5Layout;
    this.tab6Layout = tab6Layout;
    this.tvTab1Label = tvTab1Label;
    this.tvTab2Label = tvTab2Label;
    this.tvTab3Label = tvTab3Label;
    this.tvTab4Label = tvTab4Label;
    this.tvTab5Label = tvTab5Label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout parameters only. With attachToParent true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(ResourceIdsLayout.layout_bottom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id before the lookup, so after a break id is the first missing one. For
    // example, if all icons and tab1 are found but tab3_layout is not, the error names tab3_layout
    // and no labels are searched.
    missingId: {
      id = ResourceIds2.iv_tab1_icon;
      ImageView ivTab1Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTab1Icon == null) {
        break missingId;
      }

      id = ResourceIds2.iv_tab2_icon;
      ImageView ivTab2Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTab2Icon == null) {
        break missingId;
      }

      id = ResourceIds2.iv_tab3_icon;
      ImageView ivTab3Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTab3Icon == null) {
        break missingId;
      }

      id = ResourceIds2.iv_tab4_icon;
      ImageView ivTab4Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTab4Icon == null) {
        break missingId;
      }

      id = ResourceIds2.iv_tab5_icon;
      ImageView ivTab5Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTab5Icon == null) {
        break missingId;
      }

      id = ResourceIds2.layout_tab1;
      LinearLayout tab1Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tab1Layout == null) {
        break missingId;
      }

      // No lookup and no null check here: the root itself is cast and used. This step cannot break
      // out of the block, and id still holds the previous value.
      LinearLayout tab2Layout = (LinearLayout) rootView;

      id = ResourceIds2.tab3_layout;
      LinearLayout tab3Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tab3Layout == null) {
        break missingId;
      }

      id = ResourceIds2.tab4_layout;
      LinearLayout tab4Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tab4Layout == null) {
        break missingId;
      }

      id = ResourceIds2.tab5_layout;
      LinearLayout tab5Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tab5Layout == null) {
        break missingId;
      }

      id = ResourceIds2.tab6_layout;
      LinearLayout tab6Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tab6Layout == null) {
        break missingId;
      }

      id = ResourceIds2.tv_tab1_label;
      TextView tvTab1Label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTab1Label == null) {
        break missingId;
      }

      id = ResourceIds2.tv_tab2_label;
      TextView tvTab2Label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTab2Label == null) {
        break missingId;
      }

      id = ResourceIds2.tv_tab3_label;
      TextView tvTab3Label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTab3Label == null) {
        break missingId;
      }

      id = ResourceIds2.tv_tab4_label;
      TextView tvTab4Label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTab4Label == null) {
        break missingId;
      }

      id = ResourceIds2.tv_tab5_label;
      TextView tvTab5Label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTab5Label == null) {
        break missingId;
      }

      // rootView is cast again for the root field. Both this cast and the one above throw
      // ClassCastException if the root is not a LinearLayout.
      return new LayoutBottomTabBinding((LinearLayout) rootView, ivTab1Icon, ivTab2Icon, ivTab3Icon,
          ivTab4Icon, ivTab5Icon, tab1Layout, tab2Layout, tab3Layout, tab4Layout, tab5Layout,
          tab6Layout, tvTab1Label, tvTab2Label, tvTab3Label, tvTab4Label, tvTab5Label);
    }
    // Resolves the stored id to its resource name for the message. This line is reached only
    // through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
