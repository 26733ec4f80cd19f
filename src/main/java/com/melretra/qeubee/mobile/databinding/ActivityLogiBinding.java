/*
 * Finds every id-bearing view of the login layout and holds each one in a typed final field.
 * Callers either inflate the layout through inflate or pass an existing root to bind. bind looks
 * up each id in a fixed order and builds the binding only when all of them are present. The first
 * absent id stops the search and raises an exception naming that id, so a successfully built
 * binding has no null fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Built only by bind, which fails rather than leave any field null. The names of the public fields
 * differ from the ids used to find the views, so use the constructor's assignments to tell which
 * view is which.
 */
public final class ActivityLogiBinding implements ViewBinding {
  /**
   * Holds the same object that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View firstLoginLine;

  @NonNull
  public final View secondLoginLine;

  @NonNull
  public final EditText accountInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText mobileInput;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final ImageView agreementCheckBox;

  @NonNull
  public final ImageView passwordToggle;

  @NonNull
  public final LinearLayout firstLoginRow;

  @NonNull
  public final LinearLayout secondLoginRow;

  @NonNull
  public final LinearLayout thirdLoginRow;

  @NonNull
  public final LinearLayout fourthLoginRow;

  @NonNull
  public final LinearLayout fifthLoginRow;

  @NonNull
  public final NestedScrollView loginScroll;

  @NonNull
  public final RelativeLayout passwordPanel;

  @NonNull
  public final RelativeLayout codePanel;

  @NonNull
  public final TextView getCodeText;

  @NonNull
  public final TextView switchModeText;

  @NonNull
  public final TextView forgotPwdText;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final TextView seventhLoginText;

  @NonNull
  public final TextView eighthLoginText;

  @NonNull
  public final TextView ninthLoginText;

  @NonNull
  public final TextView tenthLoginText;

  @NonNull
  public final TextView eleventhLoginText;

  @NonNull
  public final TextView twelfthLoginText;

  /**
   * Arguments arrive in the order bind finds them, and several are stored under different names.
   * For example, firstLoginInput becomes accountInput and firstLoginText becomes loginButton.
   */
  public ActivityLogiBinding(@NonNull ConstraintLayout rootView, @NonNull View firstLoginLine,
      @NonNull View secondLoginLine, @NonNull EditText firstLoginInput,
      @NonNull EditText secondLoginInput, @NonNull EditText thirdLoginInput,
      @NonNull EditText fourthLoginInput, @NonNull TextView firstLoginText,
      @NonNull ImageView firstLoginImage, @NonNull ImageView secondLoginImage,
      @NonNull LinearLayout firstLoginRow, @NonNull LinearLayout secondLoginRow,
      @NonNull LinearLayout thirdLoginRow, @NonNull LinearLayout fourthLoginRow,
      @NonNull LinearLayout fifthLoginRow, @NonNull NestedScrollView loginScroll,
      @NonNull RelativeLayout firstLoginPanel, @NonNull RelativeLayout secondLoginPanel,
      @NonNull TextView secondLoginText, @NonNull TextView thirdLoginText,
      @NonNull TextView fourthLoginText, @NonNull TextView fifthLoginText,
      @NonNull TextView sixthLoginText, @NonNull TextView seventhLoginText,
      @NonNull TextView eighthLoginText, @NonNull TextView ninthLoginText,
      @NonNull TextView tenthLoginText, @NonNull TextView eleventhLoginText,
      @NonNull TextView twelfthLoginText) {
    this.rootView = rootView;
    this.firstLoginLine = firstLoginLine;
    this.secondLoginLine = secondLoginLine;
    this.accountInput = firstLoginInput;
    this.passwordInput = secondLoginInput;
    this.mobileInput = thirdLoginInput;
    this.codeInput = fourthLoginInput;
    this.loginButton = firstLoginText;
    this.agreementCheckBox = firstLoginImage;
    this.passwordToggle = secondLoginImage;
    this.firstLoginRow = firstLoginRow;
    this.secondLoginRow = secondLoginRow;
    this.thirdLoginRow = thirdLoginRow;
    this.fourthLoginRow = fourthLoginRow;
    this.fifthLoginRow = fifthLoginRow;
    this.loginScroll = loginScroll;
    // The two RelativeLayout arguments become passwordPanel and codePanel, in that order.
    this.passwordPanel = firstLoginPanel;
    this.codePanel = secondLoginPanel;
    // The TextView arguments secondLoginText to sixthLoginText map in order to getCodeText,
    // switchModeText, forgotPwdText, agreementText and contactText.
    this.getCodeText = secondLoginText;
    this.switchModeText = thirdLoginText;
    this.forgotPwdText = fourthLoginText;
    this.agreementText = fifthLoginText;
    this.contactText = sixthLoginText;
    this.seventhLoginText = seventhLoginText;
    this.eighthLoginText = eighthLoginText;
    this.ninthLoginText = ninthLoginText;
    this.tenthLoginText = tenthLoginText;
    this.eleventhLoginText = eleventhLoginText;
    this.twelfthLoginText = twelfthLoginText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogiBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment returns a detached root with no parent layout params
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which bind
    // needs. parent still supplies layout params.
    View root = inflater.inflate(ResourceIdsLayout.activityLogi, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent would fail at this call, so attaching requires a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogiBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    // Each lookup sets id first, so on a break the code after the block can report exactly which
    // view was missing.
    missingId: {
      id = ResourceIds2.firstLoginLine;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null if none has the id.
      View firstLoginLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLoginLine == null) {
        break missingId;
      }

      id = ResourceIds2.secondLoginLine;
      View secondLoginLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLoginLine == null) {
        break missingId;
      }

      id = ResourceIds2.firstLoginInput;
      // The result type is inferred from the variable, so a view of another class under this id
      // fails with a ClassCastException here.
      EditText firstLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (firstLoginInput == null) {
        break missingId;
      }

      id = ResourceIds2.secondLoginInput;
      EditText secondLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (secondLoginInput == null) {
        break missingId;
      }

      id = ResourceIds2.thirdLoginInput;
      EditText thirdLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (thirdLoginInput == null) {
        break missingId;
      }

      id = ResourceIds2.fourthLoginInput;
      EditText fourthLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (fourthLoginInput == null) {
        break missingId;
      }

      // The view found under firstLoginText is the one the constructor stores as loginButton.
      id = ResourceIds2.firstLoginText;
      TextView firstLoginText = ViewBindings.findChildViewById(rootView, id);
      if (firstLoginText == null) {
        break missingId;
      }

      id = ResourceIds2.firstLoginImage;
      ImageView firstLoginImage = ViewBindings.findChildViewById(rootView, id);
      if (firstLoginImage == null) {
        break missingId;
      }

      id = ResourceIds2.secondLoginImage;
      ImageView secondLoginImage = ViewBindings.findChildViewById(rootView, id);
      if (secondLoginImage == null) {
        break missingId;
      }

      id = ResourceIds2.firstLoginRow;
      LinearLayout firstLoginRow = ViewBindings.findChildViewById(rootView, id);
      if (firstLoginRow == null) {
        break missingId;
      }

      id = ResourceIds2.secondLoginRow;
      LinearLayout secondLoginRow = ViewBindings.findChildViewById(rootView, id);
      if (secondLoginRow == null) {
        break missingId;
      }

      id = ResourceIds2.thirdLoginRow;
      LinearLayout thirdLoginRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdLoginRow == null) {
        break missingId;
      }

      id = ResourceIds2.fourthLoginRow;
      LinearLayout fourthLoginRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthLoginRow == null) {
        break missingId;
      }

      id = ResourceIds2.fifthLoginRow;
      LinearLayout fifthLoginRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthLoginRow == null) {
        break missingId;
      }

      // The scroll container is looked up like any other child, so it must lie below rootView, not
      // be rootView.
      id = ResourceIds2.loginScroll;
      NestedScrollView loginScroll = ViewBindings.findChildViewById(rootView, id);
      if (loginScroll == null) {
        break missingId;
      }

      // firstLoginPanel and secondLoginPanel are fetched separately; both must exist even if one
      // of them is hidden.
      id = ResourceIds2.firstLoginPanel;
      RelativeLayout firstLoginPanel = ViewBindings.findChildViewById(rootView, id);
      if (firstLoginPanel == null) {
        break missingId;
      }

      id = ResourceIds2.secondLoginPanel;
      RelativeLayout secondLoginPanel = ViewBindings.findChildViewById(rootView, id);
      if (secondLoginPanel == null) {
        break missingId;
      }

      id = ResourceIds2.secondLoginText;
      TextView secondLoginText = ViewBindings.findChildViewById(rootView, id);
      if (secondLoginText == null) {
        break missingId;
      }

      id = ResourceIds2.thirdLoginText;
      TextView thirdLoginText = ViewBindings.findChildViewById(rootView, id);
      if (thirdLoginText == null) {
        break missingId;
      }

      id = ResourceIds2.fourthLoginText;
      TextView fourthLoginText = ViewBindings.findChildViewById(rootView, id);
      if (fourthLoginText == null) {
        break missingId;
      }

      id = ResourceIds2.fifthLoginText;
      TextView fifthLoginText = ViewBindings.findChildViewById(rootView, id);
      if (fifthLoginText == null) {
        break missingId;
      }

      id = ResourceIds2.sixthLoginText;
      TextView sixthLoginText = ViewBindings.findChildViewById(rootView, id);
      if (sixthLoginText == null) {
        break missingId;
      }

      // From seventhLoginText on, the fields keep the same names as their ids.
      id = ResourceIds2.seventhLoginText;
      TextView seventhLoginText = ViewBindings.findChildViewById(rootView, id);
      if (seventhLoginText == null) {
        break missingId;
      }

      id = ResourceIds2.eighthLoginText;
      TextView eighthLoginText = ViewBindings.findChildViewById(rootView, id);
      if (eighthLoginText == null) {
        break missingId;
      }

      id = ResourceIds2.ninthLoginText;
      TextView ninthLoginText = ViewBindings.findChildViewById(rootView, id);
      if (ninthLoginText == null) {
        break missingId;
      }

      id = ResourceIds2.tenthLoginText;
      TextView tenthLoginText = ViewBindings.findChildViewById(rootView, id);
      if (tenthLoginText == null) {
        break missingId;
      }

      id = ResourceIds2.eleventhLoginText;
      TextView eleventhLoginText = ViewBindings.findChildViewById(rootView, id);
      if (eleventhLoginText == null) {
        break missingId;
      }

      // This is the last check. Reaching the return means all lookups succeeded.
      id = ResourceIds2.twelfthLoginText;
      TextView twelfthLoginText = ViewBindings.findChildViewById(rootView, id);
      if (twelfthLoginText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityLogiBinding((ConstraintLayout) rootView, firstLoginLine, secondLoginLine,
          firstLoginInput, secondLoginInput, thirdLoginInput, fourthLoginInput, firstLoginText,
          firstLoginImage, secondLoginImage, firstLoginRow, secondLoginRow, thirdLoginRow,
          fourthLoginRow, fifthLoginRow, loginScroll, firstLoginPanel, secondLoginPanel,
          secondLoginText, thirdLoginText, fourthLoginText, fifthLoginText, sixthLoginText,
          seventhLoginText, eighthLoginText, ninthLoginText, tenthLoginText, eleventhLoginText,
          twelfthLoginText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws here, so callers get a full binding or an exception, never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
