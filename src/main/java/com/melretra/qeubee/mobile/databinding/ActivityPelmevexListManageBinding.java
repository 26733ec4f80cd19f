/*
 * Wraps an inflated list-management screen so callers reach its search field, list, title bar and
 * included header and footer as typed fields instead of repeated id lookups. Both inflate
 * overloads end in bind. Bind resolves each required child in a fixed order and wraps the two
 * included layouts by delegating to their own bind methods. It builds the binding only if every
 * lookup succeeds. The first missing view stops the lookups and becomes a NullPointerException
 * naming its resource id, so a layout edit that drops or renames an id fails at bind time rather
 * than later at use.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/**
 * View binding for activity_pelmevex_list_manage. Footer and header are included layouts and are
 * exposed as their own bindings rather than as views.
 */
public final class ActivityPelmevexListManageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LayoutPelmevexManageListFooterBinding footerBinding;

  @NonNull
  public final LayoutStockManageListHeaderBinding headerBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  public ActivityPelmevexListManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull EditText searchInput,
      @NonNull LayoutPelmevexManageListFooterBinding footerBinding,
      @NonNull LayoutStockManageListHeaderBinding headerBinding,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.searchInput = searchInput;
    this.footerBinding = footerBinding;
    this.headerBinding = headerBinding;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPelmevexListManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPelmevexListManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent forced to false lets the parent still supply layout parameters
    // for the root while attachment is done separately below, so the returned root is always the
    // inflated view itself and not the parent.
    View root = inflater.inflate(ResourceIdsLayout.activity_pelmevex_list_manage, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPelmevexListManageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A labelled block lets every failed lookup jump past the constructor call to the shared error
    // path, with id still holding the id that was not found.
    missingId: {
      id = ResourceIds2.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds2.list_footer;
      View footerBinding = ViewBindings.findChildViewById(rootView, id);
      if (footerBinding == null) {
        break missingId;
      }
      // The footer view is checked for null first, then handed to the footer binding's own bind,
      // which can itself fail on views missing inside the include.
      LayoutPelmevexManageListFooterBinding footerBinding_ = LayoutPelmevexManageListFooterBinding.bind(footerBinding);

      id = ResourceIds2.list_header;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The header follows the same two steps as the footer: a null check on the include's root
      // view, then the header binding's own bind.
      LayoutStockManageListHeaderBinding headerBinding_ = LayoutStockManageListHeaderBinding.bind(headerBinding);

      id = ResourceIds2.manage_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a different root type throws
      // ClassCastException here even though every child was found.
      return new ActivityPelmevexListManageBinding((ConstraintLayout) rootView, contentLayout,
          searchInput, footerBinding_, headerBinding_, recyclerView, titleBar);
    }
    // Only reached after a break, so id is the last id assigned; for example, if search_input is
    // absent the message names search_input and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
