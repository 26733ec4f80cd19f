/*
 * Holds typed references to the views of the activityMine layout: a LinearLayout root with twenty
 * required children. These are header icons and texts, four FrameLayout containers, a section
 * layout with two texts, four RelativeLayout rows and a footer text. Callers either use one of the
 * two inflate overloads or pass an already inflated root to bind. Both paths end in bind, which
 * finds every child by id and hands them to the constructor. If any of these ids is absent from
 * the layout, no binding is produced: bind throws a NullPointerException naming the first absent
 * id. The binding keeps no state beyond its final view fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/**
 * Implements ViewBinding so code written against that interface can reach the root through
 * getRoot().
 */
public final class ActivityMineBinding implements ViewBinding {
  /**
   * The same view given to bind, cast to LinearLayout; getRoot returns it, and every other field
   * is a view found under it.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView qrIcon;

  @NonNull
  public final FrameLayout frameContainer1;

  @NonNull
  public final FrameLayout frameContainer2;

  @NonNull
  public final FrameLayout frameContainer3;

  @NonNull
  public final FrameLayout frameContainer4;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final RelativeLayout rowLayout1;

  @NonNull
  public final RelativeLayout rowLayout2;

  @NonNull
  public final RelativeLayout rowLayout3;

  @NonNull
  public final RelativeLayout rowLayout4;

  @NonNull
  public final TextView footerText;

  public ActivityMineBinding(@NonNull LinearLayout rootLayout, @NonNull TextView titleText,
      @NonNull ImageView avatarImage, @NonNull ImageView settingsIcon,
      @NonNull ImageView messageIcon, @NonNull ImageView helpIcon, @NonNull ImageView arrowIcon,
      @NonNull TextView nameText, @NonNull ImageView qrIcon, @NonNull FrameLayout frameContainer1,
      @NonNull FrameLayout frameContainer2, @NonNull FrameLayout frameContainer3,
      @NonNull FrameLayout frameContainer4, @NonNull LinearLayout sectionLayout,
      @NonNull TextView infoText, @NonNull TextView valueText, @NonNull RelativeLayout rowLayout1,
      @NonNull RelativeLayout rowLayout2, @NonNull RelativeLayout rowLayout3,
      @NonNull RelativeLayout rowLayout4, @NonNull TextView footerText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.settingsIcon = settingsIcon;
    this.messageIcon = messageIcon;
    this.helpIcon = helpIcon;
    this.arrowIcon = arrowIcon;
    this.nameText = nameText;
    this.qrIcon = qrIcon;
    this.frameContainer1 = frameContainer1;
    this.frameContainer2 = frameContainer2;
    this.frameContainer3 = frameContainer3;
    this.frameContainer4 = frameContainer4;
    this.sectionLayout = sectionLayout;
    this.infoText = infoText;
    this.valueText = valueText;
    this.rowLayout1 = rowLayout1;
    this.rowLayout2 = rowLayout2;
    this.rowLayout3 = rowLayout3;
    this.rowLayout4 = rowLayout4;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attachment, so the root's XML layout params are not resolved
   * against any parent.
   */
  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params resolve against it; attachToRoot is false so the
    // inflater returns the layout's own root instead of the parent, which is what bind needs.
    View root = inflater.inflate(ResourceIdsLayout.activityMine, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere; rootView must be a LinearLayout, or the cast in the
   * final return throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets any failed lookup jump past the return to the shared error code
    // below, with id still holding the id that was not found. For example, if the layout lacks
    // mineAvatarImage, the title lookup succeeds, id becomes mineAvatarImage, that lookup returns
    // null, and the break leaves id at that value; the ids after it are never checked.
    missingId: {
      // The lookup order is fixed, and it decides which id is reported when several are missing.
      id = ResourceIds2.mineTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.mineAvatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds2.mineSettingsIcon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = ResourceIds2.mineMessageIcon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = ResourceIds2.mineHelpIcon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = ResourceIds2.mineArrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = ResourceIds2.mineNameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds2.mineQrIcon;
      ImageView qrIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrIcon == null) {
        break missingId;
      }

      id = ResourceIds2.mineFirstFrame;
      FrameLayout frameContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer1 == null) {
        break missingId;
      }

      id = ResourceIds2.mineSecondFrame;
      FrameLayout frameContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer2 == null) {
        break missingId;
      }

      id = ResourceIds2.mineThirdFrame;
      FrameLayout frameContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer3 == null) {
        break missingId;
      }

      id = ResourceIds2.mineFourthFrame;
      FrameLayout frameContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer4 == null) {
        break missingId;
      }

      id = ResourceIds2.mineSectionLayout;
      LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = ResourceIds2.mineInfoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The valueText field is found through the shared detailText id, the same id
      // ActivityModifyPwdBinding binds as hintText, so both layouts must contain a view with it.
      id = ResourceIds2.detailText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds2.mineFirstRow;
      RelativeLayout rowLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout1 == null) {
        break missingId;
      }

      id = ResourceIds2.mineSecondRow;
      RelativeLayout rowLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout2 == null) {
        break missingId;
      }

      id = ResourceIds2.mineThirdRow;
      RelativeLayout rowLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout3 == null) {
        break missingId;
      }

      id = ResourceIds2.mineFourthRow;
      RelativeLayout rowLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout4 == null) {
        break missingId;
      }

      id = ResourceIds2.mineFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null views; the root cast happens here.
      return new ActivityMineBinding((LinearLayout) rootView, titleText, avatarImage, settingsIcon,
          messageIcon, helpIcon, arrowIcon, nameText, qrIcon, frameContainer1, frameContainer2,
          frameContainer3, frameContainer4, sectionLayout, infoText, valueText, rowLayout1,
          rowLayout2, rowLayout3, rowLayout4, footerText);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull contract of bind and of the
    // inflate methods that return its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
