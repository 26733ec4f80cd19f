/*
 * Holds typed references to the header-and-scroll layout: a root LinearLayout, a header view, a
 * title TextView, a RecyclerView and a TableHorizontalViewportHost. Both inflate overloads inflate
 * the layout and pass the root to bind. bind looks up the four children by id in a fixed order and
 * either builds the holder or throws, naming the first id it did not find.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.ui.cell.view.TableHorizontalViewportHost;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class LayoutHeaderScrollBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final View headerView;

  public final TextView titleText;

  public final RecyclerView scrollList;

  public final TableHorizontalViewportHost viewport;

  @Override
  public LinearLayout getRoot() {
          return rootView;
        }

  public LayoutHeaderScrollBinding(
          LinearLayout rootView,
          View headerView,
          TextView titleText,
          RecyclerView scrollList,
          TableHorizontalViewportHost viewport
  ) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.titleText = titleText;
    this.scrollList = scrollList;
    this.viewport = viewport;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and gets no layout params from a
   * parent.
   */
  public static LayoutHeaderScrollBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutHeaderScrollBinding inflate(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always left false here and done by the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.layout_header_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutHeaderScrollBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id holding
    // the first required view that was not found. A cast also fails with ClassCastException if a
    // view with that id has another type.
    missingId: {
      id = ViewIds.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.header_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.scroll_list;
      RecyclerView scrollList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (scrollList == null) {
        break missingId;
      }

      id = ViewIds.viewport;
      TableHorizontalViewportHost viewport = (TableHorizontalViewportHost) ViewBindings.findChildViewById(rootView, id);
      if (viewport == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; rootView must itself be a LinearLayout or this
      // cast throws.
      return new LayoutHeaderScrollBinding((LinearLayout) rootView, headerView, titleText,
              scrollList, viewport);
    }
    // Turns the numeric id into its resource name for the message, so a missing scroll_list yields
    // a message ending in that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
