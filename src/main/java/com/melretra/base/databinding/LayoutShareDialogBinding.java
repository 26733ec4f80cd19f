/*
 * Holds typed references to one inflated share-dialog layout: a RelativeLayout root plus eighteen
 * named descendants (texts, images, linear and relative layouts, two RecyclerViews and two plain
 * views). Both inflate overloads funnel into bind, which looks up every child by id in a fixed
 * order and builds the instance only when all eighteen are found. If any lookup fails, bind throws
 * instead of returning a partly filled object, so holders of an instance can use each field
 * without null checks. Fields are final and set once by the constructor.
 */
package com.melretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class LayoutShareDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to RelativeLayout, so a root of any other type
   * fails with ClassCastException before construction.
   */
  public final RelativeLayout rootView;

  public final TextView firstText;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final ImageView thirdImage;

  public final ImageView fourthImage;

  public final ImageView fifthImage;

  public final LinearLayout firstLinearLayout;

  public final LinearLayout secondLinearLayout;

  public final LinearLayout thirdLinearLayout;

  public final RelativeLayout firstRelativeLayout;

  public final RelativeLayout secondRelativeLayout;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final View firstView;

  public final View secondView;

  /**
   * Stores the references as given without checking them; only bind guarantees they are non-null
   * and come from the same view tree.
   */
  public LayoutShareDialogBinding(RelativeLayout rootView, TextView firstText,
      ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage,
      ImageView fifthImage, LinearLayout firstLinearLayout, LinearLayout secondLinearLayout,
      LinearLayout thirdLinearLayout, RelativeLayout firstRelativeLayout,
      RelativeLayout secondRelativeLayout, RecyclerView firstList, RecyclerView secondList,
      TextView secondText, TextView thirdText, TextView fourthText, View firstView,
      View secondView) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.thirdLinearLayout = thirdLinearLayout;
    this.firstRelativeLayout = firstRelativeLayout;
    this.secondRelativeLayout = secondRelativeLayout;
    this.firstList = firstList;
    this.secondList = secondList;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LayoutShareDialogBinding inflate(LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static LayoutShareDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when attachToParent is true, so inflate returns the
    // layout's own root rather than the parent; the parent is still passed so the root receives
    // layout params suited to it, and attaching is done by hand below.
    View root = inflater.inflate(LayoutRes.layout_share_dialog, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent in that case throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutShareDialogBinding bind(View rootView) {
    // Holds the id currently being looked up, so after a break it names exactly the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; only when all
    // eighteen succeed does control reach the return. With several ids missing, the first in this
    // order is the one reported.
    missingId: {
      id = IdRes.first_text;
      // A view that exists under this id but has another type fails this cast with
      // ClassCastException rather than the missing-view error.
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = IdRes.first_image;
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = IdRes.second_image;
      ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = IdRes.third_image;
      ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = IdRes.fourth_image;
      ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = IdRes.fifth_image;
      ImageView fifthImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = IdRes.first_linear_layout;
      LinearLayout firstLinearLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = IdRes.second_linear_layout;
      LinearLayout secondLinearLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = IdRes.third_linear_layout;
      LinearLayout thirdLinearLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = IdRes.first_relative_layout;
      RelativeLayout firstRelativeLayout =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstRelativeLayout == null) {
        break missingId;
      }

      id = IdRes.second_relative_layout;
      RelativeLayout secondRelativeLayout =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondRelativeLayout == null) {
        break missingId;
      }

      id = IdRes.first_list;
      RecyclerView firstList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = IdRes.second_list;
      RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = IdRes.second_text;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = IdRes.third_text;
      TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = IdRes.fourth_text;
      TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = IdRes.first_view;
      // No cast is applied, so any View subclass is accepted for this id.
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = IdRes.second_view;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a missing child is reported
      // before a wrong root type.
      return new LayoutShareDialogBinding((RelativeLayout) rootView, firstText, firstImage,
          secondImage, thirdImage, fourthImage, fifthImage, firstLinearLayout,
          secondLinearLayout, thirdLinearLayout, firstRelativeLayout, secondRelativeLayout,
          firstList, secondList, secondText, thirdText, fourthText, firstView, secondView);
    }
    // getResourceName turns the numeric id into its full resource name for the message; an id
    // unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
