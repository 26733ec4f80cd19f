/*
 * Binds the item_overseas_bond_issuance_calendar layout, a LinearLayout holding six cells, to six
 * nested cell bindings. bind finds each cell view by id in order and binds it at once with
 * ItemTorteMexIssuanceCalendarCellBinding.bind, so each cell's own children are checked too. The
 * outer binding is built only after all six cells and their parts are found. Callers fill a cell
 * through chained fields such as cellOne.dateText.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 债券发行日历图
 */
public final class ItemTorteMexIssuanceCalendarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds a cell binding, not a view; the cell's root view is reached through cellOne.getRoot().
   */
  @NonNull
  public final ItemTorteMexIssuanceCalendarCellBinding cellOne;

  @NonNull
  public final ItemTorteMexIssuanceCalendarCellBinding cellTwo;

  @NonNull
  public final ItemTorteMexIssuanceCalendarCellBinding cellThree;

  @NonNull
  public final ItemTorteMexIssuanceCalendarCellBinding cellFour;

  @NonNull
  public final ItemTorteMexIssuanceCalendarCellBinding cellFive;

  @NonNull
  public final ItemTorteMexIssuanceCalendarCellBinding cellSix;

  /**
   * Takes cell bindings that are already built; it binds no views itself.
   */
  public ItemTorteMexIssuanceCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTorteMexIssuanceCalendarCellBinding cellOne,
      @NonNull ItemTorteMexIssuanceCalendarCellBinding cellTwo,
      @NonNull ItemTorteMexIssuanceCalendarCellBinding cellThree,
      @NonNull ItemTorteMexIssuanceCalendarCellBinding cellFour,
      @NonNull ItemTorteMexIssuanceCalendarCellBinding cellFive,
      @NonNull ItemTorteMexIssuanceCalendarCellBinding cellSix) {
    this.rootView = rootView;
    this.cellOne = cellOne;
    this.cellTwo = cellTwo;
    this.cellThree = cellThree;
    this.cellFour = cellFour;
    this.cellFive = cellFive;
    this.cellSix = cellSix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTorteMexIssuanceCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTorteMexIssuanceCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout parameters; adding to parent is done separately and needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.item_overseas_bond_issuance_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTorteMexIssuanceCalendarBinding bind(@NonNull View rootView) {
    // Tracks only the ids of the six cell views; a failure inside a cell's bind is reported by
    // that method with the id of the cell's own child.
    int id;
    missingId: {
      id = ResourceIds2.calendar_cell_one;
      // Typed as plain View because the cell binding, not this method, checks the cell's class:
      // its bind casts the cell root to LinearLayout.
      View cellOne = ViewBindings.findChildViewById(rootView, id);
      if (cellOne == null) {
        break missingId;
      }
      // Runs before cellTwo is searched, so a cell missing a child throws from here even if later
      // cells are also absent; for example, a first cell without calendar_date_text fails with
      // that id rather than with any outer cell id.
      ItemTorteMexIssuanceCalendarCellBinding binding_cellOne = ItemTorteMexIssuanceCalendarCellBinding.bind(cellOne);

      id = ResourceIds2.calendar_cell_two;
      View cellTwo = ViewBindings.findChildViewById(rootView, id);
      if (cellTwo == null) {
        break missingId;
      }
      ItemTorteMexIssuanceCalendarCellBinding binding_cellTwo = ItemTorteMexIssuanceCalendarCellBinding.bind(cellTwo);

      id = ResourceIds2.calendar_cell_three;
      View cellThree = ViewBindings.findChildViewById(rootView, id);
      if (cellThree == null) {
        break missingId;
      }
      ItemTorteMexIssuanceCalendarCellBinding binding_cellThree = ItemTorteMexIssuanceCalendarCellBinding.bind(cellThree);

      id = ResourceIds2.calendar_cell_four;
      View cellFour = ViewBindings.findChildViewById(rootView, id);
      if (cellFour == null) {
        break missingId;
      }
      ItemTorteMexIssuanceCalendarCellBinding binding_cellFour = ItemTorteMexIssuanceCalendarCellBinding.bind(cellFour);

      id = ResourceIds2.calendar_cell_five;
      View cellFive = ViewBindings.findChildViewById(rootView, id);
      if (cellFive == null) {
        break missingId;
      }
      ItemTorteMexIssuanceCalendarCellBinding binding_cellFive = ItemTorteMexIssuanceCalendarCellBinding.bind(cellFive);

      id = ResourceIds2.calendar_cell_six;
      View cellSix = ViewBindings.findChildViewById(rootView, id);
      if (cellSix == null) {
        break missingId;
      }
      ItemTorteMexIssuanceCalendarCellBinding binding_cellSix = ItemTorteMexIssuanceCalendarCellBinding.bind(cellSix);

      // Cells are passed in the order one to six, matching the constructor's parameters.
      return new ItemTorteMexIssuanceCalendarBinding((LinearLayout) rootView, binding_cellOne,
          binding_cellTwo, binding_cellThree, binding_cellFour, binding_cellFive, binding_cellSix);
    }
    // Reached only when a cell view itself is missing; the message names the calendar_cell_ id
    // held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
