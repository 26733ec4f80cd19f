/*
 * Binds the bond list management layout with view binding. inflate creates the view tree, and bind
 * looks up each required child by id before building the binding. The header and footer are
 * included layouts, so their views are wrapped in their own binding classes. If any child is
 * absent, bind stops at that lookup and throws with the resource name of its id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.ui.page.state.PageStateLayout;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityBondListManageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LayoutBondManageListFooterBinding footerBinding;

  @NonNull
  public final LayoutBondManageListHeaderBinding headerBinding;

  @NonNull
  public final PageStateLayout pageStateLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  public ActivityBondListManageBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull EditText searchInput, @NonNull LayoutBondManageListFooterBinding footerBinding,
      @NonNull LayoutBondManageListHeaderBinding headerBinding,
      @NonNull PageStateLayout pageStateLayout, @NonNull RecyclerView recyclerView,
      @NonNull TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.searchInput = searchInput;
    this.footerBinding = footerBinding;
    this.headerBinding = headerBinding;
    this.pageStateLayout = pageStateLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view passed to bind, which is cast to ConstraintLayout there rather than found
    // by id.
    return rootLayout;
  }

  @NonNull
  public static ActivityBondListManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBondListManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand afterwards. With
    // attachToParent true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(ResourceIdsLayout.activity_bond_list_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBondListManageBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so on a miss it names exactly the view that failed.
    int id;
    // Each failed lookup breaks out of this labeled block, so only a full pass reaches the return
    // inside it.
    missingId: {
      id = ResourceIds2.searchInput;
      EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds2.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer is found as a plain View and wrapped by its own binding class before the next
      // lookup.
      LayoutBondManageListFooterBinding footerBinding = LayoutBondManageListFooterBinding.bind(footer);

      id = ResourceIds2.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is handled the same way, after the footer, so a missing footer is reported even
      // if the header is also missing.
      LayoutBondManageListHeaderBinding headerBinding = LayoutBondManageListHeaderBinding.bind(header);

      id = ResourceIds2.pageStateLayout;
      PageStateLayout pageStateLayout = (PageStateLayout) ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = ResourceIds2.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.titleBar;
      TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if the inflated root is
      // another type.
      return new ActivityBondListManageBinding((ConstraintLayout) rootView, searchInput,
          footerBinding, headerBinding, pageStateLayout, recyclerView, titleBar);
    }
    // For example, with the header missing, id is still ResourceIds2.header, so the message ends
    // with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
