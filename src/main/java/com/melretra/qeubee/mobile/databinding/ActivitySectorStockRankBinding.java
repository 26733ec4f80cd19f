/*
 * Declares the data-binding type for the sector stock rank layout: thirty-three view references
 * that a subclass supplies through the constructor, plus static inflate and bind entry points.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with the activitySectorStockRank
 * layout id. Every bind overload ends in ViewDataBinding.bind with the same id, so the concrete
 * object is produced by the data-binding framework rather than by a constructor call here.
 * Overloads without a component argument call DataBindingUtil.getDefaultComponent, discard its
 * result and pass null onward. ActivitySectorStockRankBindingImpl supplies the views by pulling
 * them out of the inflated hierarchy.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIdsLayout;

/**
 * Abstract, so only a subclass that knows where each view sits in the hierarchy can be built.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivitySectorStockRankBinding extends ViewDataBinding {
  @NonNull
  public final ObservableHorizontalScrollView scrollView;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final TextView labelThird;

  @NonNull
  public final TextView labelFourth;

  @NonNull
  public final TextView labelFifth;

  @NonNull
  public final TextView labelSixth;

  @NonNull
  public final TextView labelSeventh;

  @NonNull
  public final TextView labelEighth;

  @NonNull
  public final TextView labelNinth;

  @NonNull
  public final TextView labelTenth;

  @NonNull
  public final TextView labelEleventh;

  @NonNull
  public final TextView labelTwelfth;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final TextView labelThirteenth;

  @NonNull
  public final LinearLayout rowFirst;

  @NonNull
  public final LinearLayout rowSecond;

  @NonNull
  public final LinearLayout rowThird;

  @NonNull
  public final LinearLayout rowFourth;

  @NonNull
  public final LinearLayout rowFifth;

  @NonNull
  public final LinearLayout rowSixth;

  @NonNull
  public final LinearLayout rowSeventh;

  @NonNull
  public final LinearLayout rowEighth;

  @NonNull
  public final LinearLayout rowNinth;

  @NonNull
  public final LinearLayout rowTenth;

  @NonNull
  public final TextView labelFourteenth;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView labelFifteenth;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView labelSixteenth;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding, and the rest are
   * assigned in parameter order. Many parameters share the type TextView or LinearLayout, so a
   * subclass that swapped two of them would still compile but expose the wrong view under a field
   * name.
   */
  public ActivitySectorStockRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ObservableHorizontalScrollView scrollView, TextView labelFirst, TextView labelSecond,
      TextView labelThird, TextView labelFourth, TextView labelFifth, TextView labelSixth,
      TextView labelSeventh, TextView labelEighth, TextView labelNinth, TextView labelTenth,
      TextView labelEleventh, TextView labelTwelfth, ImageView imageFirst, ImageView imageSecond,
      TextView labelThirteenth, LinearLayout rowFirst, LinearLayout rowSecond,
      LinearLayout rowThird, LinearLayout rowFourth, LinearLayout rowFifth, LinearLayout rowSixth,
      LinearLayout rowSeventh, LinearLayout rowEighth, LinearLayout rowNinth,
      LinearLayout rowTenth, TextView labelFourteenth, SmartRefreshLayout refreshLayout,
      RelativeLayout contentLayout, RecyclerView recyclerView, TextView labelFifteenth,
      TitleBar titleBar, TextView labelSixteenth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.labelFifth = labelFifth;
    this.labelSixth = labelSixth;
    this.labelSeventh = labelSeventh;
    this.labelEighth = labelEighth;
    this.labelNinth = labelNinth;
    this.labelTenth = labelTenth;
    this.labelEleventh = labelEleventh;
    this.labelTwelfth = labelTwelfth;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.labelThirteenth = labelThirteenth;
    this.rowFirst = rowFirst;
    this.rowSecond = rowSecond;
    this.rowThird = rowThird;
    this.rowFourth = rowFourth;
    this.rowFifth = rowFifth;
    this.rowSixth = rowSixth;
    this.rowSeventh = rowSeventh;
    this.rowEighth = rowEighth;
    this.rowNinth = rowNinth;
    this.rowTenth = rowTenth;
    this.labelFourteenth = labelFourteenth;
    this.refreshLayout = refreshLayout;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.labelFifteenth = labelFifteenth;
    this.titleBar = titleBar;
    this.labelSixteenth = labelSixteenth;
  }

  @NonNull
  public static ActivitySectorStockRankBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is looked up but a null component is passed on.
    DataBindingUtil.getDefaultComponent();
    // Ends up in inflateInternal with no parent, attachToRoot false and a null component.
    return inflate(inflater, null);
  }

  @NonNull
  public static ActivitySectorStockRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As in the one-argument form, the looked-up default component is ignored and null is passed
    // on.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ActivitySectorStockRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The other inflate overloads funnel here or into the two-argument form. root and attachToRoot
    // are handed to the framework's inflation unchanged, together with the caller's component.
    return ViewDataBinding.<ActivitySectorStockRankBinding>inflateInternal(inflater, ResourceIdsLayout.activitySectorStockRank, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySectorStockRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with no parent and attachToRoot false.
    return ViewDataBinding.<ActivitySectorStockRankBinding>inflateInternal(inflater, ResourceIdsLayout.activitySectorStockRank, null, false, component);
  }

  @NonNull
  public static ActivitySectorStockRankBinding bind(@NonNull View view) {
    // The default component's value is again unused; bind(view, null) does the work.
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static ActivitySectorStockRankBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the framework which binding to create for view, and the result is cast
    // to this type.
    return (ActivitySectorStockRankBinding)bind(component, view, ResourceIdsLayout.activitySectorStockRank);
  }
}
