/*
 * Binds the title bar layout: a ConstraintLayout root with an end Barrier, four icons, an actions
 * LinearLayout, and title and subtitle TextViews. bind resolves these by id in declaration order
 * and stops at the first missing view with a NullPointerException naming it. The title container
 * is the exception: it is not looked up but is the root itself. The inflate overloads inflate the
 * layout and always go through bind.
 */
package com.melretra.qeubee.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.ViewIds;
import app.ui.LayoutIds;

public final class TitleBarBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Barrier is a constraint helper, but it is found by id like any other child and cast to
   * Barrier.
   */
  public final Barrier endBarrier;

  public final ImageView backIcon;

  public final ImageView menuIcon;

  public final ImageView searchIcon;

  public final ImageView moreIcon;

  public final LinearLayout actionsLayout;

  /**
   * Refers to the same ConstraintLayout as rootView; bind never searches for it by id.
   */
  public final ConstraintLayout titleContainer;

  public final TextView titleText;

  /**
   * Read from ViewIds.extra_text in bind.
   */
  public final TextView subtitleText;

  @Override
  public ConstraintLayout getRoot() {
          return rootView;
        }

  public TitleBarBinding(
          ConstraintLayout rootView,
          Barrier endBarrier,
          ImageView backIcon,
          ImageView menuIcon,
          ImageView searchIcon,
          ImageView moreIcon,
          LinearLayout actionsLayout,
          ConstraintLayout titleContainer,
          TextView titleText,
          TextView subtitleText
  ) {
    this.rootView = rootView;
    this.endBarrier = endBarrier;
    this.backIcon = backIcon;
    this.menuIcon = menuIcon;
    this.searchIcon = searchIcon;
    this.moreIcon = moreIcon;
    this.actionsLayout = actionsLayout;
    this.titleContainer = titleContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * With no parent, the root stays detached and its layout params are not derived from a parent.
   */
  public static TitleBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TitleBarBinding inflate(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
    // A parent only shapes layout params here; addView does the attaching and needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitleBarBinding bind(View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so the code after this block reports
    // exactly the view that came back null. Of the eight lookups, only the first gap is reported.
    missingId: {
      id = ViewIds.end_barrier;
      Barrier endBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = ViewIds.back_icon;
      ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ViewIds.menu_icon;
      ImageView menuIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = ViewIds.search_icon;
      ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ViewIds.more_icon;
      ImageView moreIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = ViewIds.actions_layout;
      LinearLayout actionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      // Taken straight from rootView, so it cannot be missing and does not change id. A root that
      // is not a ConstraintLayout throws ClassCastException here, before titleText is looked up.
      ConstraintLayout titleContainer = (ConstraintLayout) rootView;

      id = ViewIds.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.extra_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as titleContainer.
      return new TitleBarBinding((ConstraintLayout) rootView, endBarrier, backIcon, menuIcon,
              searchIcon, moreIcon, actionsLayout, titleContainer, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
