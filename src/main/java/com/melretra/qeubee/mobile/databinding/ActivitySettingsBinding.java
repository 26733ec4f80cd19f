/*
 * Binds the settings layout, rooted at a LinearLayout, to twenty-three typed children: eleven
 * icons, nine items, a title bar and two labels. The inflate overloads inflate the layout resource
 * without attaching it, add it to parent only when asked, and pass it to bind. bind looks up every
 * child beneath the root in one fixed order. The first lookup that returns null stops the search,
 * and its id is turned into a resource name inside the thrown exception. Callers therefore get
 * either a binding with every field non-null or no binding at all.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/**
 * Holds references only: every field is public, final and set once in the constructor, and the
 * type keeps no other state.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final ImageView iconSeven;

  @NonNull
  public final ImageView iconEight;

  @NonNull
  public final ImageView iconNine;

  @NonNull
  public final ImageView iconTen;

  @NonNull
  public final ImageView iconEleven;

  @NonNull
  public final RelativeLayout itemOne;

  @NonNull
  public final RelativeLayout itemTwo;

  @NonNull
  public final RelativeLayout itemThree;

  @NonNull
  public final RelativeLayout itemFour;

  @NonNull
  public final RelativeLayout itemFive;

  @NonNull
  public final RelativeLayout itemSix;

  @NonNull
  public final RelativeLayout itemSeven;

  @NonNull
  public final RelativeLayout itemEight;

  @NonNull
  public final RelativeLayout itemNine;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  /**
   * Parameters are assigned in declared order. Eleven ImageView and nine RelativeLayout parameters
   * sit side by side, so a call with two of them swapped would still compile but bind the wrong
   * view to a field.
   */
  public ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull ImageView iconThree, @NonNull ImageView iconFour,
      @NonNull ImageView iconFive, @NonNull ImageView iconSix, @NonNull ImageView iconSeven,
      @NonNull ImageView iconEight, @NonNull ImageView iconNine, @NonNull ImageView iconTen,
      @NonNull ImageView iconEleven, @NonNull RelativeLayout itemOne,
      @NonNull RelativeLayout itemTwo, @NonNull RelativeLayout itemThree,
      @NonNull RelativeLayout itemFour, @NonNull RelativeLayout itemFive,
      @NonNull RelativeLayout itemSix, @NonNull RelativeLayout itemSeven,
      @NonNull RelativeLayout itemEight, @NonNull RelativeLayout itemNine,
      @NonNull TitleBar titleBar, @NonNull TextView labelOne, @NonNull TextView labelTwo) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.iconSeven = iconSeven;
    this.iconEight = iconEight;
    this.iconNine = iconNine;
    this.iconTen = iconTen;
    this.iconEleven = iconEleven;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.itemFour = itemFour;
    this.itemFive = itemFive;
    this.itemSix = itemSix;
    this.itemSeven = itemSeven;
    this.itemEight = itemEight;
    this.itemNine = itemNine;
    this.titleBar = titleBar;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent contribute layout parameters while the add is deferred.
    // attachToParent true needs parent to be non-null for the addView below.
    View root = inflater.inflate(ResourceIdsLayout.activitySettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a child is missing, the exception is thrown after the view
    // may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the value set just before a break is still available
    // for the message after the block.
    int id;
    missingId: {
      // Icons are checked first, then items, the title bar and labels. If both settingsIconThree
      // and settingsItemTwo were missing, the exception would name settingsIconThree because its
      // lookup comes earlier.
      id = ResourceIds2.settingsIconOne;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ResourceIds2.settingsIconTwo;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ResourceIds2.settingsIconThree;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = ResourceIds2.settingsIconFour;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = ResourceIds2.settingsIconFive;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = ResourceIds2.settingsIconSix;
      ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      id = ResourceIds2.settingsIconSeven;
      ImageView iconSeven = ViewBindings.findChildViewById(rootView, id);
      if (iconSeven == null) {
        break missingId;
      }

      id = ResourceIds2.settingsIconEight;
      ImageView iconEight = ViewBindings.findChildViewById(rootView, id);
      if (iconEight == null) {
        break missingId;
      }

      id = ResourceIds2.settingsIconNine;
      ImageView iconNine = ViewBindings.findChildViewById(rootView, id);
      if (iconNine == null) {
        break missingId;
      }

      id = ResourceIds2.settingsIconTen;
      ImageView iconTen = ViewBindings.findChildViewById(rootView, id);
      if (iconTen == null) {
        break missingId;
      }

      id = ResourceIds2.settingsIconEleven;
      ImageView iconEleven = ViewBindings.findChildViewById(rootView, id);
      if (iconEleven == null) {
        break missingId;
      }

      // The nine items are looked up only after all eleven icons have been found.
      id = ResourceIds2.settingsItemOne;
      RelativeLayout itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }

      id = ResourceIds2.settingsItemTwo;
      RelativeLayout itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }

      id = ResourceIds2.settingsItemThree;
      RelativeLayout itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }

      id = ResourceIds2.settingsItemFour;
      RelativeLayout itemFour = ViewBindings.findChildViewById(rootView, id);
      if (itemFour == null) {
        break missingId;
      }

      id = ResourceIds2.settingsItemFive;
      RelativeLayout itemFive = ViewBindings.findChildViewById(rootView, id);
      if (itemFive == null) {
        break missingId;
      }

      id = ResourceIds2.settingsItemSix;
      RelativeLayout itemSix = ViewBindings.findChildViewById(rootView, id);
      if (itemSix == null) {
        break missingId;
      }

      id = ResourceIds2.settingsItemSeven;
      RelativeLayout itemSeven = ViewBindings.findChildViewById(rootView, id);
      if (itemSeven == null) {
        break missingId;
      }

      id = ResourceIds2.settingsItemEight;
      RelativeLayout itemEight = ViewBindings.findChildViewById(rootView, id);
      if (itemEight == null) {
        break missingId;
      }

      id = ResourceIds2.settingsItemNine;
      RelativeLayout itemNine = ViewBindings.findChildViewById(rootView, id);
      if (itemNine == null) {
        break missingId;
      }

      // Uses the shared titleBar id rather than a settings-prefixed one;
      // ActivitySectorIndexBinding looks up the same id.
      id = ResourceIds2.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ResourceIds2.settingsLabelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ResourceIds2.settingsLabelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with another root type throws
      // ClassCastException here, after all children were found.
      return new ActivitySettingsBinding((LinearLayout) rootView, iconOne, iconTwo, iconThree,
          iconFour, iconFive, iconSix, iconSeven, iconEight, iconNine, iconTen, iconEleven, itemOne,
          itemTwo, itemThree, itemFour, itemFive, itemSix, itemSeven, itemEight, itemNine, titleBar,
          labelOne, labelTwo);
    }
    // getResourceName returns the id's full resource name, so the NullPointerException message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
