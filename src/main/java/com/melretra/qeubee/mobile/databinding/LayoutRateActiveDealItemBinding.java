/*
 * Binds the active-deal rate item: a LinearLayout root holding twelve TextViews, two
 * LinearLayouts, an ObservableHorizontalScrollView and a LineChartOverview. bind performs sixteen
 * lookups in a fixed order, throws at the first missing id, and hands the views to the constructor
 * in that same order. Two ids, rateDealTextView and rateDealChartOverview, are also looked up by
 * LayoutRateDealItemBinding, so both layouts must contain views with those ids. Field declarations
 * are sorted by name, while constructor parameters follow lookup order.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;
import com.melretra.qeubee.ui.chart.LineChartOverview;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRateActiveDealItemBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Filled from rateDealChartOverview, not from an id with the rateActiveDeal prefix.
   */
  public final LineChartOverview chartOverview;

  public final LinearLayout linearLayout;

  public final LinearLayout linearLayout2;

  public final ObservableHorizontalScrollView scrollView;

  public final TextView textView;

  public final TextView textView10;

  public final TextView textView11;

  public final TextView textView12;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  public final TextView textView5;

  public final TextView textView6;

  public final TextView textView7;

  public final TextView textView8;

  public final TextView textView9;

  /**
   * Parameter order matches lookup order: six TextViews, the scroll view, two TextViews, the
   * chart, both LinearLayouts, then four TextViews. It differs from the field order above, so
   * check positional calls against this list, not the declarations.
   */
  public LayoutRateActiveDealItemBinding(LinearLayout root, TextView textView, TextView textView2,
      TextView textView3, TextView textView4, TextView textView5, TextView textView6,
      ObservableHorizontalScrollView scrollView, TextView textView7, TextView textView8,
      LineChartOverview chartOverview, LinearLayout linearLayout, LinearLayout linearLayout2,
      TextView textView9, TextView textView10, TextView textView11, TextView textView12) {
    this.root = root;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.scrollView = scrollView;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.chartOverview = chartOverview;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static LayoutRateActiveDealItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutRateActiveDealItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater does not add the view; the addView below does that
    // on request and needs a non-null parent when it runs.
    View root = inflater.inflate(ResourceIdsLayout.layoutRateActiveDealItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutRateActiveDealItemBinding bind(View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so whichever of the sixteen checks fails leaves its
      // own id in place for the error message.
      id = ResourceIds.rateActiveDealTextView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.rateActiveDealTextView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ResourceIds.rateActiveDealTextView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // textView4 is looked up by rateDealTextView, the id LayoutRateDealItemBinding uses for its
      // first TextView, rather than by a rateActiveDeal-prefixed id; textView5 resumes the
      // prefixed sequence.
      id = ResourceIds.rateDealTextView;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = ResourceIds.rateActiveDealTextView5;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = ResourceIds.rateActiveDealTextView6;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // A view with this id that is not an ObservableHorizontalScrollView fails the cast with
      // ClassCastException, not the missing-id exception.
      id = ResourceIds.rateActiveDealScrollView;
      ObservableHorizontalScrollView scrollView =
          (ObservableHorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.rateActiveDealTextView7;
      TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = ResourceIds.rateActiveDealTextView8;
      TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = ResourceIds.rateDealChartOverview;
      LineChartOverview chartOverview =
          (LineChartOverview) ViewBindings.findChildViewById(rootView, id);
      if (chartOverview == null) {
        break missingId;
      }

      // These two LinearLayouts are children distinct from the root; only the root is cast from
      // rootView itself.
      id = ResourceIds.rateActiveDealLinearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.rateActiveDealLinearLayout2;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = ResourceIds.rateActiveDealTextView9;
      TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = ResourceIds.rateActiveDealTextView10;
      TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = ResourceIds.rateActiveDealTextView11;
      TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor below means all sixteen children were
      // found and none of the fields can be null.
      id = ResourceIds.rateActiveDealTextView12;
      TextView textView12 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      // Arguments must stay in step with the parameter list: swapping two TextViews here would
      // still compile but bind the wrong views.
      return new LayoutRateActiveDealItemBinding((LinearLayout) rootView, textView, textView2,
          textView3, textView4, textView5, textView6, scrollView, textView7, textView8, chartOverview,
          linearLayout, linearLayout2, textView9, textView10, textView11, textView12);
    }
    // For example, if rateActiveDealScrollView is absent, the first six TextViews were already
    // found, id holds the scroll view's id, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
