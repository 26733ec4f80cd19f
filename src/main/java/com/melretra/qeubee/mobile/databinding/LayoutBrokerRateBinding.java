/*
 * Binds a layout that holds an ObservableHorizontalScrollView, a SmartRefreshLayout, a
 * RecyclerView, two TextViews and three LinearLayout rows under a LinearLayout root, and exposes
 * each as a final field. inflate inflates the resource and passes the root to bind, which resolves
 * eight children in field order and constructs the binding only after all are found. The title is
 * looked up under tvBrokerRateTitle but stored as tvTitle. A failed lookup ends with a
 * NullPointerException naming the id, so no field of a returned binding is null.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutBrokerRateBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * bind casts the found view to this scroll view type, so the view under oscrollView must be an
   * instance of it or a ClassCastException follows.
   */
  public final ObservableHorizontalScrollView oscrollView;

  public final TextView tvTitle;

  public final LinearLayout viewBorkerBuyLine;

  public final LinearLayout viewBorkerSellLine;

  public final LinearLayout viewBorkerTransactionLine;

  /**
   * Refresh container from the SmartRefreshLayout library. Its cast in bind needs the view under
   * xrefreshview to be that type or a subclass.
   */
  public final SmartRefreshLayout xrefreshview;

  public final RecyclerView xrv;

  public final TextView xtvSummery;

  /**
   * Arguments are positional and several share a type, such as the three LinearLayout rows. The
   * call in bind must keep this exact order or fields get the wrong views.
   */
  public LayoutBrokerRateBinding(LinearLayout rootView,
      ObservableHorizontalScrollView oscrollView, TextView tvTitle,
      LinearLayout viewBorkerBuyLine, LinearLayout viewBorkerSellLine,
      LinearLayout viewBorkerTransactionLine, SmartRefreshLayout xrefreshview, RecyclerView xrv,
      TextView xtvSummery) {
    this.rootView = rootView;
    this.oscrollView = oscrollView;
    this.tvTitle = tvTitle;
    this.viewBorkerBuyLine = viewBorkerBuyLine;
    this.viewBorkerSellLine = viewBorkerSellLine;
    this.viewBorkerTransactionLine = viewBorkerTransactionLine;
    this.xrefreshview = xrefreshview;
    this.xrv = xrv;
    this.xtvSummery = xtvSummery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBrokerRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBrokerRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout parameters only. attachToParent true requires a non-null
    // parent for the addView below.
    View root = inflater.inflate(ResourceIdsLayout.layout_broker_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBrokerRateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is reassigned before every search, so after a break it names the first failure. For
    // example, a layout lacking both xrv and xtvSummery reports xrv, the seventh lookup, and never
    // searches for the eighth.
    missingId: {
      id = ResourceIds2.oscrollView;
      ObservableHorizontalScrollView oscrollView = (ObservableHorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (oscrollView == null) {
        break missingId;
      }

      id = ResourceIds2.tvBrokerRateTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ResourceIds2.viewBorkerBuyLine;
      LinearLayout viewBorkerBuyLine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewBorkerBuyLine == null) {
        break missingId;
      }

      id = ResourceIds2.viewBorkerSellLine;
      LinearLayout viewBorkerSellLine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewBorkerSellLine == null) {
        break missingId;
      }

      id = ResourceIds2.viewBorkerTransactionLine;
      LinearLayout viewBorkerTransactionLine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewBorkerTransactionLine == null) {
        break missingId;
      }

      id = ResourceIds2.xrefreshview;
      SmartRefreshLayout xrefreshview = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (xrefreshview == null) {
        break missingId;
      }

      id = ResourceIds2.xrv;
      RecyclerView xrv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (xrv == null) {
        break missingId;
      }

      id = ResourceIds2.xtvSummery;
      TextView xtvSummery = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xtvSummery == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root cast throws ClassCastException for
      // anything but a LinearLayout.
      return new LayoutBrokerRateBinding((LinearLayout) rootView, oscrollView, tvTitle,
          viewBorkerBuyLine, viewBorkerSellLine, viewBorkerTransactionLine, xrefreshview, xrv,
          xtvSummery);
    }
    // Converts the id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
