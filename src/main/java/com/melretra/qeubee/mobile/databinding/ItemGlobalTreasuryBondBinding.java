/*
 * Binds the views of the item_global_treasury_bond layout: an ImageView, a RealtimeLineChartView,
 * a TabLayout, a TableView and three TextViews under a ConstraintLayout root. inflate builds the
 * tree and passes its root to bind. bind finds each child by id and builds the binding only when
 * all seven exist. Several fields have names that differ from the ids they are found by.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.cell.TableView;
import com.melretra.qeubee.ui.chart.RealtimeLineChartView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemGlobalTreasuryBondBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RealtimeLineChartView lineChart;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TableView tableView;

  @NonNull
  public final TextView tv10YBp;

  @NonNull
  public final TextView tvTreasuryBondMore;

  @NonNull
  public final TextView tv10YTitle;

  /**
   * Maps the constructor parameters to fields by position: chart becomes lineChart, tabs becomes
   * tabLayout and table becomes tableView. firstText, secondText and thirdText become tv10YBp,
   * tvTreasuryBondMore and tv10YTitle. Reordering the parameters here or in bind silently swaps
   * which TextView each field points to.
   */
  public ItemGlobalTreasuryBondBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
      @NonNull RealtimeLineChartView chart, @NonNull TabLayout tabs, @NonNull TableView table,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.root = root;
    this.icon = icon;
    this.lineChart = chart;
    this.tabLayout = tabs;
    this.tableView = table;
    this.tv10YBp = firstText;
    this.tvTreasuryBondMore = secondText;
    this.tv10YTitle = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemGlobalTreasuryBondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGlobalTreasuryBondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters. With attachToParent true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(ResourceIdsLayout.item_global_treasury_bond, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGlobalTreasuryBondBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null one breaks out with id still set to it. For
    // example, a missing tabs view yields an exception naming ResourceIds2.tabs.
    missingId: {
      id = ResourceIds2.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds2.chart;
      RealtimeLineChartView chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = ResourceIds2.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = ResourceIds2.table;
      TableView table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      // The three TextViews are found by the ids firstText, secondText and thirdText, not by their
      // field names.
      id = ResourceIds2.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.thirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      return new ItemGlobalTreasuryBondBinding((ConstraintLayout) rootView, icon, chart, tabs,
          table, firstText, secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
