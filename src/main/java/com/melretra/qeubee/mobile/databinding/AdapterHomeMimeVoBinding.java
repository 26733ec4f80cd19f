/*
 * Holds direct references to the views of one inflated layout so callers can reach them without
 * repeated lookups. The layout has a ConstraintLayout root that contains a line chart, a table,
 * two tab bars, seven images, five linear layouts and six text views. Both inflate methods build
 * the view tree from ResourceIdsLayout.adapterHomeMimeVo and hand it to bind. bind finds each
 * required child by ID in a fixed order and passes them all to the constructor. If any child is
 * absent, bind stops at the first one and throws a NullPointerException naming that ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.cell.TableView;
import com.melretra.qeubee.ui.chart.RealtimeLineChartView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

/**
 * 首页价差矩阵
 */
@SuppressWarnings("all")
public final class AdapterHomeMimeVoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Receives the view found under ResourceIds.contentLayout. Field names here often differ from
   * the ID and parameter names, so the constructor's parameter order decides which view lands in
   * which field.
   */
  @NonNull
  public final ConstraintLayout llTermReferenceSelector;

  @NonNull
  public final ImageView imageFirst;

  /**
   * Receives the view found under ResourceIds.imageSecond.
   */
  @NonNull
  public final ImageView ivPrimaryTabMenu;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final ImageView imageFourth;

  /**
   * Receives the view found under ResourceIds.imageFifth.
   */
  @NonNull
  public final ImageView vFifthMode;

  @NonNull
  public final ImageView imageSixth;

  @NonNull
  public final ImageView imageSeventh;

  /**
   * Receives the view found under ResourceIds.chartView.
   */
  @NonNull
  public final RealtimeLineChartView lineChartMatrix;

  /**
   * Receives the view found under ResourceIds.layoutFirst; the next two fields take layoutSecond
   * and layoutThird.
   */
  @NonNull
  public final LinearLayout flMatrixContainer;

  @NonNull
  public final LinearLayout llCurveLabelSelector;

  @NonNull
  public final LinearLayout layoutDate;

  @NonNull
  public final LinearLayout layoutFourth;

  @NonNull
  public final LinearLayout layoutFifth;

  @NonNull
  public final TabLayout tabPrimary;

  @NonNull
  public final TabLayout tabSecondary;

  @NonNull
  public final TableView tableMatrix;

  /**
   * This field and the five after it take, in order, the views found under spreadTextFirst,
   * spreadTextSecond, spreadTextThird, textFourth, spreadTextFifth and spreadTextSixth.
   */
  @NonNull
  public final TextView tvReference;

  @NonNull
  public final TextView tvCurveLabel;

  @NonNull
  public final TextView tvMatrixPlaceholder;

  @NonNull
  public final TextView tvFourthMode;

  /**
   * Holds the view found under ResourceIds.spreadTextFifth.
   */
  @NonNull
  public final TextView tvThird;

  @NonNull
  public final TextView tbTodayStatistics;

  /**
   * Stores each argument with no checks. Arguments are positional, so swapping two of the same
   * type still compiles but puts views in the wrong fields. bind calls it only after every view
   * has passed its null check.
   */
  public AdapterHomeMimeVoBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView imageFirst,
      @NonNull ImageView imageSecond, @NonNull ImageView imageThird, @NonNull ImageView imageFourth,
      @NonNull ImageView imageFifth, @NonNull ImageView imageSixth, @NonNull ImageView imageSeventh,
      @NonNull RealtimeLineChartView chartView, @NonNull LinearLayout layoutFirst,
      @NonNull LinearLayout layoutSecond, @NonNull LinearLayout layoutThird,
      @NonNull LinearLayout layoutFourth, @NonNull LinearLayout layoutFifth,
      @NonNull TabLayout tabLayout, @NonNull TabLayout secondaryTabLayout,
      @NonNull TableView tableView, @NonNull TextView textFirst, @NonNull TextView textSecond,
      @NonNull TextView textThird, @NonNull TextView textFourth, @NonNull TextView textFifth,
      @NonNull TextView textSixth) {
    this.root = root;
    this.llTermReferenceSelector = contentLayout;
    this.imageFirst = imageFirst;
    this.ivPrimaryTabMenu = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.vFifthMode = imageFifth;
    this.imageSixth = imageSixth;
    this.imageSeventh = imageSeventh;
    this.lineChartMatrix = chartView;
    this.flMatrixContainer = layoutFirst;
    this.llCurveLabelSelector = layoutSecond;
    this.layoutDate = layoutThird;
    this.layoutFourth = layoutFourth;
    this.layoutFifth = layoutFifth;
    this.tabPrimary = tabLayout;
    this.tabSecondary = secondaryTabLayout;
    this.tableMatrix = tableView;
    this.tvReference = textFirst;
    this.tvCurveLabel = textSecond;
    this.tvMatrixPlaceholder = textThird;
    this.tvFourthMode = textFourth;
    this.tvThird = textFifth;
    this.tbTodayStatistics = textSixth;
  }

  /**
   * Returns the outermost view, the same object bind received; an adapter or parent attaches this
   * view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static AdapterHomeMimeVoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because it is dereferenced in that case.
   */
  @NonNull
  public static AdapterHomeMimeVoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent while leaving the view unattached. Attaching happens below only on request.
    View root = inflater.inflate(ResourceIdsLayout.adapterHomeMimeVo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout inflated from this layout, or the cast in the final return
   * throws ClassCastException.
   */
  @NonNull
  public static AdapterHomeMimeVoBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each failed lookup breaks out of the labeled block, which skips the return and leaves id
    // holding that lookup's ID. Example: if imageSecond is absent, contentLayout and imageFirst
    // are found, id becomes ResourceIds.imageSecond, the lookup returns null, and the exception
    // names that resource.
    missingId: {
      // id is assigned before every lookup. Moving an assignment after its lookup would make the
      // error name the previous view's ID.
      id = ResourceIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.imageFirst;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = ResourceIds.imageSecond;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = ResourceIds.imageThird;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = ResourceIds.imageFourth;
      ImageView imageFourth = ViewBindings.findChildViewById(rootView, id);
      if (imageFourth == null) {
        break missingId;
      }

      id = ResourceIds.imageFifth;
      ImageView imageFifth = ViewBindings.findChildViewById(rootView, id);
      if (imageFifth == null) {
        break missingId;
      }

      id = ResourceIds.imageSixth;
      ImageView imageSixth = ViewBindings.findChildViewById(rootView, id);
      if (imageSixth == null) {
        break missingId;
      }

      id = ResourceIds.imageSeventh;
      ImageView imageSeventh = ViewBindings.findChildViewById(rootView, id);
      if (imageSeventh == null) {
        break missingId;
      }

      id = ResourceIds.chartView;
      RealtimeLineChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = ResourceIds.layoutFirst;
      LinearLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ResourceIds.layoutSecond;
      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ResourceIds.layoutThird;
      LinearLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      id = ResourceIds.layoutFourth;
      LinearLayout layoutFourth = ViewBindings.findChildViewById(rootView, id);
      if (layoutFourth == null) {
        break missingId;
      }

      id = ResourceIds.layoutFifth;
      LinearLayout layoutFifth = ViewBindings.findChildViewById(rootView, id);
      if (layoutFifth == null) {
        break missingId;
      }

      id = ResourceIds.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.secondaryTabLayout;
      TabLayout secondaryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTabLayout == null) {
        break missingId;
      }

      id = ResourceIds.tableView;
      TableView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      id = ResourceIds.spreadTextFirst;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = ResourceIds.spreadTextSecond;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = ResourceIds.spreadTextThird;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      id = ResourceIds.textFourth;
      TextView textFourth = ViewBindings.findChildViewById(rootView, id);
      if (textFourth == null) {
        break missingId;
      }

      id = ResourceIds.spreadTextFifth;
      TextView textFifth = ViewBindings.findChildViewById(rootView, id);
      if (textFifth == null) {
        break missingId;
      }

      id = ResourceIds.spreadTextSixth;
      TextView textSixth = ViewBindings.findChildViewById(rootView, id);
      if (textSixth == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; rootView itself becomes the root field.
      return new AdapterHomeMimeVoBinding((ConstraintLayout) rootView, contentLayout,
          imageFirst, imageSecond, imageThird, imageFourth, imageFifth, imageSixth, imageSeventh,
          chartView, layoutFirst, layoutSecond, layoutThird, layoutFourth, layoutFifth, tabLayout,
          secondaryTabLayout, tableView, textFirst, textSecond, textThird, textFourth, textFifth,
          textSixth);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message. It
    // throws Resources.NotFoundException if the ID is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so a caller that handles layout errors
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
