/*
 * Binds the item_issuance_spread_chart layout, a LinearLayout root with one IssuanceSpreadChart.
 * inflate creates the tree and passes its root to bind. bind finds the chart by the spreadChart id
 * and throws with that id's resource name if it is absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.market.ui.bonddetail.card.IssuanceSpreadChart;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemIssuanceSpreadChartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final IssuanceSpreadChart chart;

  public ItemIssuanceSpreadChartBinding(@NonNull LinearLayout root,
      @NonNull IssuanceSpreadChart chart) {
    this.root = root;
    this.chart = chart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemIssuanceSpreadChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIssuanceSpreadChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.item_issuance_spread_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIssuanceSpreadChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is named chart but is found by ResourceIds2.spreadChart.
      id = ResourceIds2.spreadChart;
      IssuanceSpreadChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemIssuanceSpreadChartBinding((LinearLayout) rootView, chart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
