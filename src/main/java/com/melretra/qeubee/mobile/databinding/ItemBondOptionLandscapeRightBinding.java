/*
 * Gives typed access to a dense row layout with a LinearLayout root. It holds twenty-three
 * required children: six FrameLayouts, four row LinearLayouts, two ImageViews and eleven numbered
 * TextViews. Both inflate overloads finish in bind, which resolves every child in a fixed sequence
 * and builds the binding only when all of them are present. If any is absent, the first missing
 * one is turned into a NullPointerException. The public final fields are the only state, set once
 * by the constructor.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ItemBondOptionLandscapeRightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Set from the id ResourceIds2.firstFrame, not from a leftFrame id. The remaining five frames
   * match their ids by name.
   */
  @NonNull
  public final FrameLayout leftFrame;

  /**
   * Each of the four row layouts is a LinearLayout looked up by the id of the same name. They are
   * checked in the layout's interleaved order with the frames and icons, not all together.
   */
  @NonNull
  public final LinearLayout firstRowLayout;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final FrameLayout thirdFrame;

  @NonNull
  public final LinearLayout secondRowLayout;

  /**
   * firstIcon and secondIcon are looked up one after the other, between secondRowLayout and
   * fourthFrame.
   */
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final FrameLayout fourthFrame;

  @NonNull
  public final LinearLayout thirdRowLayout;

  @NonNull
  public final FrameLayout fifthFrame;

  @NonNull
  public final FrameLayout sixthFrame;

  @NonNull
  public final LinearLayout fourthRowLayout;

  /**
   * valueText1 through valueText11 are each bound from the id with the same name and checked last,
   * in numeric order.
   */
  @NonNull
  public final TextView valueText1;

  @NonNull
  public final TextView valueText2;

  @NonNull
  public final TextView valueText3;

  @NonNull
  public final TextView valueText4;

  @NonNull
  public final TextView valueText5;

  @NonNull
  public final TextView valueText6;

  @NonNull
  public final TextView valueText7;

  @NonNull
  public final TextView valueText8;

  @NonNull
  public final TextView valueText9;

  @NonNull
  public final TextView valueText10;

  @NonNull
  public final TextView valueText11;

  /**
   * Stores all twenty-four arguments as given; bind is the path that ensures none is null. The
   * list is positional, with six FrameLayouts, four LinearLayouts and eleven TextViews sharing
   * types. A swapped pair still compiles but binds the wrong view, so keep this order aligned with
   * the call at the end of bind.
   */
  public ItemBondOptionLandscapeRightBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout leftFrame, @NonNull LinearLayout firstRowLayout,
      @NonNull FrameLayout secondFrame, @NonNull FrameLayout thirdFrame,
      @NonNull LinearLayout secondRowLayout, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull FrameLayout fourthFrame,
      @NonNull LinearLayout thirdRowLayout, @NonNull FrameLayout fifthFrame,
      @NonNull FrameLayout sixthFrame, @NonNull LinearLayout fourthRowLayout,
      @NonNull TextView valueText1, @NonNull TextView valueText2, @NonNull TextView valueText3,
      @NonNull TextView valueText4, @NonNull TextView valueText5, @NonNull TextView valueText6,
      @NonNull TextView valueText7, @NonNull TextView valueText8, @NonNull TextView valueText9,
      @NonNull TextView valueText10, @NonNull TextView valueText11) {
    this.rootView = rootView;
    this.leftFrame = leftFrame;
    this.firstRowLayout = firstRowLayout;
    this.secondFrame = secondFrame;
    this.thirdFrame = thirdFrame;
    this.secondRowLayout = secondRowLayout;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.fourthFrame = fourthFrame;
    this.thirdRowLayout = thirdRowLayout;
    this.fifthFrame = fifthFrame;
    this.sixthFrame = sixthFrame;
    this.fourthRowLayout = fourthRowLayout;
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.valueText6 = valueText6;
    this.valueText7 = valueText7;
    this.valueText8 = valueText8;
    this.valueText9 = valueText9;
    this.valueText10 = valueText10;
    this.valueText11 = valueText11;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBondOptionLandscapeRightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBondOptionLandscapeRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by hand afterwards, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.item_bond_option_landscape_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBondOptionLandscapeRightBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so a break leaves it pointing at the view that was
      // not found. The first check uses the firstFrame id even though the variable is leftFrame.
      id = ResourceIds2.firstFrame;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = ResourceIds2.firstRowLayout;
      LinearLayout firstRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstRowLayout == null) {
        break missingId;
      }

      id = ResourceIds2.secondFrame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = ResourceIds2.thirdFrame;
      FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
      if (thirdFrame == null) {
        break missingId;
      }

      id = ResourceIds2.secondRowLayout;
      LinearLayout secondRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRowLayout == null) {
        break missingId;
      }

      id = ResourceIds2.firstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds2.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds2.fourthFrame;
      FrameLayout fourthFrame = ViewBindings.findChildViewById(rootView, id);
      if (fourthFrame == null) {
        break missingId;
      }

      id = ResourceIds2.thirdRowLayout;
      LinearLayout thirdRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdRowLayout == null) {
        break missingId;
      }

      id = ResourceIds2.fifthFrame;
      FrameLayout fifthFrame = ViewBindings.findChildViewById(rootView, id);
      if (fifthFrame == null) {
        break missingId;
      }

      id = ResourceIds2.sixthFrame;
      FrameLayout sixthFrame = ViewBindings.findChildViewById(rootView, id);
      if (sixthFrame == null) {
        break missingId;
      }

      id = ResourceIds2.fourthRowLayout;
      LinearLayout fourthRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthRowLayout == null) {
        break missingId;
      }

      // The numbered text views follow the twelve layout and icon lookups. A missing valueText1 is
      // reported only if all twelve earlier views were found.
      id = ResourceIds2.valueText1;
      TextView valueText1 = ViewBindings.findChildViewById(rootView, id);
      if (valueText1 == null) {
        break missingId;
      }

      id = ResourceIds2.valueText2;
      TextView valueText2 = ViewBindings.findChildViewById(rootView, id);
      if (valueText2 == null) {
        break missingId;
      }

      id = ResourceIds2.valueText3;
      TextView valueText3 = ViewBindings.findChildViewById(rootView, id);
      if (valueText3 == null) {
        break missingId;
      }

      id = ResourceIds2.valueText4;
      TextView valueText4 = ViewBindings.findChildViewById(rootView, id);
      if (valueText4 == null) {
        break missingId;
      }

      id = ResourceIds2.valueText5;
      TextView valueText5 = ViewBindings.findChildViewById(rootView, id);
      if (valueText5 == null) {
        break missingId;
      }

      id = ResourceIds2.valueText6;
      TextView valueText6 = ViewBindings.findChildViewById(rootView, id);
      if (valueText6 == null) {
        break missingId;
      }

      id = ResourceIds2.valueText7;
      TextView valueText7 = ViewBindings.findChildViewById(rootView, id);
      if (valueText7 == null) {
        break missingId;
      }

      id = ResourceIds2.valueText8;
      TextView valueText8 = ViewBindings.findChildViewById(rootView, id);
      if (valueText8 == null) {
        break missingId;
      }

      id = ResourceIds2.valueText9;
      TextView valueText9 = ViewBindings.findChildViewById(rootView, id);
      if (valueText9 == null) {
        break missingId;
      }

      id = ResourceIds2.valueText10;
      TextView valueText10 = ViewBindings.findChildViewById(rootView, id);
      if (valueText10 == null) {
        break missingId;
      }

      // For example, if the first twenty-two views exist and valueText11 does not, id equals
      // ResourceIds2.valueText11 when the block is left.
      id = ResourceIds2.valueText11;
      TextView valueText11 = ViewBindings.findChildViewById(rootView, id);
      if (valueText11 == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed. The root must be a LinearLayout, or
      // this cast throws ClassCastException.
      return new ItemBondOptionLandscapeRightBinding((LinearLayout) rootView, leftFrame,
          firstRowLayout, secondFrame, thirdFrame, secondRowLayout, firstIcon, secondIcon,
          fourthFrame, thirdRowLayout, fifthFrame, sixthFrame, fourthRowLayout, valueText1,
          valueText2, valueText3, valueText4, valueText5, valueText6, valueText7, valueText8,
          valueText9, valueText10, valueText11);
    }
    // getResourceName converts the failing integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
