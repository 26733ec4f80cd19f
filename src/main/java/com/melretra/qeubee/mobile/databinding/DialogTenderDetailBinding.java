/*
 * Binds the dialog_tender_detail layout by giving typed fields for its ConstraintLayout root and
 * thirteen children: a header row, a progress bar, a list, eight text views and two dividers.
 * inflate builds the tree detached from any parent, optionally adds it to the given parent, and
 * then delegates to bind. bind searches rootView for each id in turn and stops at the first one it
 * cannot find. It then throws with that id's resource name, so no partly filled binding is ever
 * returned. Callers read the views through the public final fields, and getRoot returns the root.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTenderDetailBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final LinearLayout headerLayout;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final TextView nameText;

  public final TextView priceText;

  public final TextView rateText;

  public final TextView changeText;

  public final TextView volumeText;

  public final TextView dateText;

  public final TextView remarkText;

  public final View topDivider;

  public final View bottomDivider;

  /**
   * Takes the root and thirteen children in the same order bind finds them, and assigns them with
   * no checks. A caller who bypasses bind is responsible for passing non-null views of the right
   * layout.
   */
  public DialogTenderDetailBinding(ConstraintLayout rootLayout,
      LinearLayout headerLayout, ProgressBar progressBar,
      RecyclerView recyclerView, TextView titleText, TextView nameText,
      TextView priceText, TextView rateText, TextView changeText,
      TextView volumeText, TextView dateText, TextView remarkText,
      View topDivider, View bottomDivider) {
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.nameText = nameText;
    this.priceText = priceText;
    this.rateText = rateText;
    this.changeText = changeText;
    this.volumeText = volumeText;
    this.dateText = dateText;
    this.remarkText = remarkText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static DialogTenderDetailBinding inflate(LayoutInflater inflater) {
    // Same as inflate with a null parent and no attach, so the root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  public static DialogTenderDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root pointing at the layout's root view rather than at
    // parent, which is what bind needs to search from.
    View root = inflater.inflate(ResourceIdsLayout.dialog_tender_detail, parent, false);
    if (attachToParent) {
      // addView runs only after inflation succeeded; a null parent with attachToParent true fails
      // here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the thirteen children in the order they are declared. The first null result leaves id
   * set to that view's id, and the code after the block then uses it.
   */
  public static DialogTenderDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIdsView.tender_header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // A required view: if the layout has no progress_bar, bind throws even though every other
      // view is present.
      id = ResourceIdsView.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIdsView.tender_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_tender_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_tender_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_tender_price;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_tender_rate;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_tender_change;
      TextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_tender_volume;
      TextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_tender_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIdsView.tv_tender_remark;
      TextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      // The two dividers are looked up last, so a layout missing both reports only top_divider.
      id = ResourceIdsView.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ResourceIdsView.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new DialogTenderDetailBinding((ConstraintLayout) rootView, headerLayout, progressBar,
          recyclerView, titleText, nameText, priceText, rateText, changeText, volumeText, dateText,
          remarkText, topDivider, bottomDivider);
    }
    // Reached only by a break, so id always holds the id of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
