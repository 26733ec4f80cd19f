/*
 * Binds the landscape bond option layout with view binding. inflate builds the view tree, and bind
 * finds each of thirty required children by id before passing them, with the root, to the
 * constructor. The children are two horizontal scroll views, a side container, twelve option
 * icons, twelve option rows, two lists and a title. Lookups run in a fixed order, and the first
 * child that cannot be found ends binding with a NullPointerException naming its id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityBondOptionLandscapeBinding implements ViewBinding {
  /**
   * The root view itself, taken from the view passed to bind rather than found by id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final HorizontalScrollView headerScrollView;

  @NonNull
  public final LinearLayout sideContainer;

  @NonNull
  public final HorizontalScrollView filterScrollView;

  /**
   * The twelve icons are numbered in the order bind looks them up. optionIcon1 comes from the view
   * with id backImage; the others come from ids named like their fields.
   */
  @NonNull
  public final ImageView optionIcon1;

  @NonNull
  public final ImageView optionIcon2;

  @NonNull
  public final ImageView optionIcon3;

  @NonNull
  public final ImageView optionIcon4;

  @NonNull
  public final ImageView optionIcon5;

  @NonNull
  public final ImageView optionIcon6;

  @NonNull
  public final ImageView optionIcon7;

  @NonNull
  public final ImageView optionIcon8;

  @NonNull
  public final ImageView optionIcon9;

  @NonNull
  public final ImageView optionIcon10;

  @NonNull
  public final ImageView optionIcon11;

  @NonNull
  public final ImageView optionIcon12;

  /**
   * Twelve rows, looked up after all the icons. Each must be a LinearLayout, or the cast in bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout optionRow1;

  @NonNull
  public final LinearLayout optionRow2;

  @NonNull
  public final LinearLayout optionRow3;

  @NonNull
  public final LinearLayout optionRow4;

  @NonNull
  public final LinearLayout optionRow5;

  @NonNull
  public final LinearLayout optionRow6;

  @NonNull
  public final LinearLayout optionRow7;

  @NonNull
  public final LinearLayout optionRow8;

  @NonNull
  public final LinearLayout optionRow9;

  @NonNull
  public final LinearLayout optionRow10;

  @NonNull
  public final LinearLayout optionRow11;

  @NonNull
  public final LinearLayout optionRow12;

  /**
   * One of two separate lists, and bind requires both of them.
   */
  @NonNull
  public final RecyclerView optionListView;

  @NonNull
  public final RecyclerView secondOptionListView;

  /**
   * Filled from the view with id optionTitleText.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Stores each argument unchanged, with no checks. bind passes only views whose lookups returned
   * non-null.
   */
  public ActivityBondOptionLandscapeBinding(@NonNull LinearLayout rootLayout,
      @NonNull HorizontalScrollView headerScrollView, @NonNull LinearLayout sideContainer,
      @NonNull HorizontalScrollView filterScrollView, @NonNull ImageView optionIcon1,
      @NonNull ImageView optionIcon2, @NonNull ImageView optionIcon3,
      @NonNull ImageView optionIcon4, @NonNull ImageView optionIcon5, @NonNull ImageView optionIcon6,
      @NonNull ImageView optionIcon7, @NonNull ImageView optionIcon8, @NonNull ImageView optionIcon9,
      @NonNull ImageView optionIcon10, @NonNull ImageView optionIcon11,
      @NonNull ImageView optionIcon12, @NonNull LinearLayout optionRow1,
      @NonNull LinearLayout optionRow2, @NonNull LinearLayout optionRow3,
      @NonNull LinearLayout optionRow4, @NonNull LinearLayout optionRow5,
      @NonNull LinearLayout optionRow6, @NonNull LinearLayout optionRow7,
      @NonNull LinearLayout optionRow8, @NonNull LinearLayout optionRow9,
      @NonNull LinearLayout optionRow10, @NonNull LinearLayout optionRow11,
      @NonNull LinearLayout optionRow12, @NonNull RecyclerView optionListView,
      @NonNull RecyclerView secondOptionListView, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.headerScrollView = headerScrollView;
    this.sideContainer = sideContainer;
    this.filterScrollView = filterScrollView;
    this.optionIcon1 = optionIcon1;
    this.optionIcon2 = optionIcon2;
    this.optionIcon3 = optionIcon3;
    this.optionIcon4 = optionIcon4;
    this.optionIcon5 = optionIcon5;
    this.optionIcon6 = optionIcon6;
    this.optionIcon7 = optionIcon7;
    this.optionIcon8 = optionIcon8;
    this.optionIcon9 = optionIcon9;
    this.optionIcon10 = optionIcon10;
    this.optionIcon11 = optionIcon11;
    this.optionIcon12 = optionIcon12;
    this.optionRow1 = optionRow1;
    this.optionRow2 = optionRow2;
    this.optionRow3 = optionRow3;
    this.optionRow4 = optionRow4;
    this.optionRow5 = optionRow5;
    this.optionRow6 = optionRow6;
    this.optionRow7 = optionRow7;
    this.optionRow8 = optionRow8;
    this.optionRow9 = optionRow9;
    this.optionRow10 = optionRow10;
    this.optionRow11 = optionRow11;
    this.optionRow12 = optionRow12;
    this.optionListView = optionListView;
    this.secondOptionListView = secondOptionListView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind received, so callers can set it as content or add it to a
    // container.
    return rootLayout;
  }

  @NonNull
  public static ActivityBondOptionLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and never attaches the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBondOptionLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, and attaching happens below only when asked. LayoutInflater
    // still uses a non-null parent to build the root's layout params.
    View root = inflater.inflate(ResourceIdsLayout.activity_bond_option_landscape, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    // The binding is built from the root view whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityBondOptionLandscapeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the missing view.
    int id;
    // Every null lookup breaks out of this block to the error path, so reaching the return means
    // all thirty children were found.
    missingId: {
      // The three containers are checked first, so a missing container is reported before any
      // missing icon.
      id = ResourceIds2.headerScrollView;
      HorizontalScrollView headerScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (headerScrollView == null) {
        break missingId;
      }

      id = ResourceIds2.sideContainer;
      LinearLayout sideContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sideContainer == null) {
        break missingId;
      }

      id = ResourceIds2.filterScrollView;
      HorizontalScrollView filterScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (filterScrollView == null) {
        break missingId;
      }

      // optionIcon1 is looked up by ResourceIds2.backImage, not by an optionIcon1 id. On a miss,
      // the message names backImage.
      id = ResourceIds2.backImage;
      ImageView optionIcon1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon1 == null) {
        break missingId;
      }

      // Icons 2 through 12 follow, each found by its own id.
      id = ResourceIds2.optionIcon2;
      ImageView optionIcon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon2 == null) {
        break missingId;
      }

      id = ResourceIds2.optionIcon3;
      ImageView optionIcon3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon3 == null) {
        break missingId;
      }

      id = ResourceIds2.optionIcon4;
      ImageView optionIcon4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon4 == null) {
        break missingId;
      }

      id = ResourceIds2.optionIcon5;
      ImageView optionIcon5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon5 == null) {
        break missingId;
      }

      id = ResourceIds2.optionIcon6;
      ImageView optionIcon6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon6 == null) {
        break missingId;
      }

      id = ResourceIds2.optionIcon7;
      ImageView optionIcon7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon7 == null) {
        break missingId;
      }

      id = ResourceIds2.optionIcon8;
      ImageView optionIcon8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon8 == null) {
        break missingId;
      }

      id = ResourceIds2.optionIcon9;
      ImageView optionIcon9 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon9 == null) {
        break missingId;
      }

      id = ResourceIds2.optionIcon10;
      ImageView optionIcon10 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon10 == null) {
        break missingId;
      }

      id = ResourceIds2.optionIcon11;
      ImageView optionIcon11 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon11 == null) {
        break missingId;
      }

      // This is the last icon lookup, so a miss here means icons 1 through 11 were all found.
      id = ResourceIds2.optionIcon12;
      ImageView optionIcon12 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optionIcon12 == null) {
        break missingId;
      }

      // Rows are checked only after all twelve icons were found.
      id = ResourceIds2.optionRow1;
      LinearLayout optionRow1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow1 == null) {
        break missingId;
      }

      id = ResourceIds2.optionRow2;
      LinearLayout optionRow2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow2 == null) {
        break missingId;
      }

      id = ResourceIds2.optionRow3;
      LinearLayout optionRow3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow3 == null) {
        break missingId;
      }

      id = ResourceIds2.optionRow4;
      LinearLayout optionRow4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow4 == null) {
        break missingId;
      }

      id = ResourceIds2.optionRow5;
      LinearLayout optionRow5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow5 == null) {
        break missingId;
      }

      id = ResourceIds2.optionRow6;
      LinearLayout optionRow6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow6 == null) {
        break missingId;
      }

      id = ResourceIds2.optionRow7;
      LinearLayout optionRow7 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow7 == null) {
        break missingId;
      }

      id = ResourceIds2.optionRow8;
      LinearLayout optionRow8 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow8 == null) {
        break missingId;
      }

      id = ResourceIds2.optionRow9;
      LinearLayout optionRow9 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow9 == null) {
        break missingId;
      }

      id = ResourceIds2.optionRow10;
      LinearLayout optionRow10 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow10 == null) {
        break missingId;
      }

      id = ResourceIds2.optionRow11;
      LinearLayout optionRow11 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow11 == null) {
        break missingId;
      }

      // The same rule applies to the rows: a miss at optionRow12 means rows 1 to 11 were found.
      id = ResourceIds2.optionRow12;
      LinearLayout optionRow12 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRow12 == null) {
        break missingId;
      }

      // Both lists follow the rows, with the primary list checked before the secondary one.
      id = ResourceIds2.optionListView;
      RecyclerView optionListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (optionListView == null) {
        break missingId;
      }

      id = ResourceIds2.secondOptionListView;
      RecyclerView secondOptionListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondOptionListView == null) {
        break missingId;
      }

      // The title is the last lookup, by ResourceIds2.optionTitleText. If everything else is
      // present and this view is missing, the message names that id.
      id = ResourceIds2.optionTitleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. rootView is cast to LinearLayout, which throws
      // ClassCastException if the inflated root is another type.
      return new ActivityBondOptionLandscapeBinding((LinearLayout) rootView, headerScrollView,
          sideContainer, filterScrollView, optionIcon1, optionIcon2, optionIcon3, optionIcon4,
          optionIcon5, optionIcon6, optionIcon7, optionIcon8, optionIcon9, optionIcon10,
          optionIcon11, optionIcon12, optionRow1, optionRow2, optionRow3, optionRow4, optionRow5,
          optionRow6, optionRow7, optionRow8, optionRow9, optionRow10, optionRow11, optionRow12,
          optionListView, secondOptionListView, titleText);
    }
    // For example, if optionRow3 and optionListView are both missing, the block breaks at
    // optionRow3 first. id is then ResourceIds2.optionRow3, and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name that getResourceName returns, in
    // package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
