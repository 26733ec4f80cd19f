/*
 * Looks up the views of the activity_bill_deal_detail layout by id and keeps them in final fields,
 * without data binding. inflate builds the views and hands the root to bind. bind resolves 28
 * child ids in turn, stops at the first one that is absent, and constructs the object only once
 * all are found. A missing view surfaces as a NullPointerException naming the resource, so a
 * layout edit that drops or renames any listed id makes bind throw.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.market.ui.widgets.StockChartView;
import com.melretra.qeubee.ui.page.state.PageStateLayout;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityValroLiaDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clYAxis;

  @NonNull
  public final Group detailGroup;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final StockChartView chartView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final LinearLayout llXAxis;

  @NonNull
  public final PageStateLayout pageState;

  @NonNull
  public final RadioButton cibTabButton;

  @NonNull
  public final RadioButton exchangeTabButton;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RadioGroup groupCharView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView yieldText;

  @NonNull
  public final TextView tvTimeDetail;

  @NonNull
  public final TextView counterpartyText;

  @NonNull
  public final TextView settlementText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView faceValueText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView bondNameText;

  @NonNull
  public final TextView issuerText;

  @NonNull
  public final View divider;

  /**
   * Six fields take their view from a parameter with a different name: clYAxis gets contentLayout,
   * llXAxis gets infoLayout, pageState gets stateLayout, refresh gets refreshLayout, groupCharView
   * gets tabGroup and tvTimeDetail gets dateText. The parameter names follow the looked-up ids.
   */
  public ActivityValroLiaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull Group detailGroup,
      @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull StockChartView chartView,
      @NonNull ConstraintLayout headerLayout, @NonNull LinearLayout infoLayout,
      @NonNull PageStateLayout stateLayout, @NonNull RadioButton cibTabButton,
      @NonNull RadioButton exchangeTabButton, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView, @NonNull RadioGroup tabGroup, @NonNull TitleBar titleBar,
      @NonNull TextView priceText, @NonNull TextView quantityText, @NonNull TextView yieldText,
      @NonNull TextView dateText, @NonNull TextView counterpartyText,
      @NonNull TextView settlementText, @NonNull TextView statusText, @NonNull TextView remarkText,
      @NonNull TextView amountText, @NonNull TextView faceValueText, @NonNull TextView ratingText,
      @NonNull TextView bondNameText, @NonNull TextView issuerText, @NonNull View divider) {
    // rootView is kept apart from the looked-up children because bind receives it as an argument
    // instead of finding it.
    this.rootView = rootView;
    this.clYAxis = contentLayout;
    this.detailGroup = detailGroup;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.chartView = chartView;
    this.headerLayout = headerLayout;
    this.llXAxis = infoLayout;
    this.pageState = stateLayout;
    this.cibTabButton = cibTabButton;
    this.exchangeTabButton = exchangeTabButton;
    this.refresh = refreshLayout;
    this.recyclerView = recyclerView;
    this.groupCharView = tabGroup;
    this.titleBar = titleBar;
    this.priceText = priceText;
    this.quantityText = quantityText;
    this.yieldText = yieldText;
    this.tvTimeDetail = dateText;
    this.counterpartyText = counterpartyText;
    this.settlementText = settlementText;
    this.statusText = statusText;
    this.remarkText = remarkText;
    this.amountText = amountText;
    this.faceValueText = faceValueText;
    this.ratingText = ratingText;
    this.bondNameText = bondNameText;
    this.issuerText = issuerText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityValroLiaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityValroLiaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent is passed only for layout parameters,
    // and attaching is done by hand below.
    View root = inflater.inflate(ResourceIdsLayout.activity_bill_deal_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attach, so if bind fails, the view has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityValroLiaDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the id of the lookup that failed is still readable
    // after break.
    int id;
    // Each lookup below sets id first and breaks out on null. A layout missing, for example,
    // chart_view fails there and reports chart_view, even if later ids are missing too.
    missingId: {
      id = ResourceIds2.content_layout;
      // findChildViewById searches the root's children, not the root itself, and returns null when
      // no view with that id exists.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.detail_group;
      // Group is a ConstraintLayout helper rather than a drawn view, but it is looked up and
      // required like any other.
      Group detailGroup = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup == null) {
        break missingId;
      }

      id = ResourceIds2.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds2.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ResourceIds2.chart_view;
      // The type argument of findChildViewById is inferred from the variable, so a view of another
      // class under this id throws ClassCastException here instead of returning null.
      StockChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = ResourceIds2.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ResourceIds2.state_layout;
      PageStateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = ResourceIds2.cib_tab_button;
      // The search runs findViewById on each child, so nested descendants are found too; these
      // buttons need not be direct children of the root.
      RadioButton cibTabButton = ViewBindings.findChildViewById(rootView, id);
      if (cibTabButton == null) {
        break missingId;
      }

      id = ResourceIds2.exchange_tab_button;
      RadioButton exchangeTabButton = ViewBindings.findChildViewById(rootView, id);
      if (exchangeTabButton == null) {
        break missingId;
      }

      id = ResourceIds2.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds2.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.tab_group;
      // The RadioGroup under tab_group becomes groupCharView; the two tab buttons are looked up
      // separately rather than read from the group.
      RadioGroup tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = ResourceIds2.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ResourceIds2.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds2.quantity_text;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = ResourceIds2.yield_text;
      TextView yieldText = ViewBindings.findChildViewById(rootView, id);
      if (yieldText == null) {
        break missingId;
      }

      id = ResourceIds2.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds2.counterparty_text;
      TextView counterpartyText = ViewBindings.findChildViewById(rootView, id);
      if (counterpartyText == null) {
        break missingId;
      }

      id = ResourceIds2.settlement_text;
      TextView settlementText = ViewBindings.findChildViewById(rootView, id);
      if (settlementText == null) {
        break missingId;
      }

      id = ResourceIds2.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds2.remark_text;
      TextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = ResourceIds2.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = ResourceIds2.face_value_text;
      TextView faceValueText = ViewBindings.findChildViewById(rootView, id);
      if (faceValueText == null) {
        break missingId;
      }

      id = ResourceIds2.rating_text;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_name_text;
      TextView bondNameText = ViewBindings.findChildViewById(rootView, id);
      if (bondNameText == null) {
        break missingId;
      }

      id = ResourceIds2.issuer_text;
      TextView issuerText = ViewBindings.findChildViewById(rootView, id);
      if (issuerText == null) {
        break missingId;
      }

      id = ResourceIds2.divider;
      // divider is typed as plain View, so a widget of any class under this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; casting rootView to ConstraintLayout throws
      // ClassCastException if the layout root is another type.
      return new ActivityValroLiaDetailBinding((ConstraintLayout) rootView, contentLayout,
          detailGroup, leftIcon, rightIcon, chartView, headerLayout, infoLayout, stateLayout,
          cibTabButton, exchangeTabButton, refreshLayout, recyclerView, tabGroup, titleBar,
          priceText, quantityText, yieldText, dateText, counterpartyText, settlementText,
          statusText, remarkText, amountText, faceValueText, ratingText, bondNameText, issuerText,
          divider);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; an id
    // unknown to the resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null, so callers never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
