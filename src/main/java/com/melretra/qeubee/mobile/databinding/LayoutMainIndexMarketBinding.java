/*
 * Binds layout_main_index_market, a LinearLayout root with a horizontal scroll view, title and
 * footer TextViews, left and right LinearLayouts, a SmartRefreshLayout and a RecyclerView. inflate
 * builds the tree, and bind resolves the seven children in constructor order. If any child is
 * absent, bind throws a NullPointerException naming the first missing id. The binding only keeps
 * references and sets up no listeners or adapters.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutMainIndexMarketBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Uses the app's ObservableHorizontalScrollView class and the horizontalScrollView id, the same
   * id LayoutMainIndexMarketItemBinding looks up in each row.
   */
  public final ObservableHorizontalScrollView scrollView;

  public final TextView titleText;

  public final LinearLayout leftLayout;

  public final LinearLayout rightLayout;

  /**
   * refreshLayout and recyclerView are found separately by id; bind does not check that the
   * RecyclerView is nested inside the refresh layout.
   */
  public final SmartRefreshLayout refreshLayout;

  public final RecyclerView recyclerView;

  public final TextView footerText;

  public LayoutMainIndexMarketBinding(LinearLayout rootView,
      ObservableHorizontalScrollView scrollView, TextView titleText, LinearLayout leftLayout,
      LinearLayout rightLayout, SmartRefreshLayout refreshLayout, RecyclerView recyclerView,
      TextView footerText) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.footerText = footerText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutMainIndexMarketBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs inflation; addView below attaches the root, and with attachToParent
   * true and a null parent it throws a NullPointerException.
   */
  public static LayoutMainIndexMarketBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_main_index_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutMainIndexMarketBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      // Because the scroll view is looked up first, a layout missing every child still reports
      // only horizontalScrollView.
      id = ResourceIds2.horizontalScrollView;
      ObservableHorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds2.indexMarketTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.indexMarketLeftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = ResourceIds2.indexMarketRightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = ResourceIds2.indexMarketRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds2.indexMarketRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.indexMarketFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new LayoutMainIndexMarketBinding((LinearLayout) rootView, scrollView, titleText,
          leftLayout, rightLayout, refreshLayout, recyclerView, footerText);
    }
    // If getResourceName cannot resolve the id, it throws Resources.NotFoundException, which then
    // surfaces instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
