/*
 * Holds typed references to the four SwitchButtonView toggles and the TitleBar of the
 * activity_qb_live_setting layout, whose root must be a LinearLayout. Both inflate overloads build
 * the view tree and pass it to bind. bind looks up each child by id in a fixed order and either
 * returns a filled instance or throws, so an instance returned by bind never holds a null view.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melretra.qeubee.ui.view.SwitchButtonView;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityQbLiveSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the view it was given, so that view must be a
   * LinearLayout or the cast throws ClassCastException.
   */
  public final LinearLayout rootView;

  public final SwitchButtonView firstSwitch;

  public final SwitchButtonView secondSwitch;

  public final SwitchButtonView thirdSwitch;

  public final SwitchButtonView fourthSwitch;

  public final TitleBar titleBar;

  public ActivityQbLiveSettingBinding(LinearLayout rootView,
      SwitchButtonView firstSwitch, SwitchButtonView secondSwitch,
      SwitchButtonView thirdSwitch, SwitchButtonView fourthSwitch,
      TitleBar titleBar) {
    this.rootView = rootView;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
    this.fourthSwitch = fourthSwitch;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityQbLiveSettingBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters have no container to be resolved against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static ActivityQbLiveSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false. parent is passed only so layout parameters are generated
    // from it, and the addView below does the attaching. That means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.activity_qb_live_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityQbLiveSettingBinding bind(View rootView) {
    int id;
    // Each lookup assigns id before it searches, so a break leaves id holding the first id that
    // was not found, and the code after the block turns it into an error. The label and the later
    // String local can share a name because Java keeps labels in a separate namespace.
    missingId: {
      id = ResourceIds2.first_switch;
      SwitchButtonView firstSwitch = (SwitchButtonView) ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = ResourceIds2.second_switch;
      SwitchButtonView secondSwitch = (SwitchButtonView) ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = ResourceIds2.third_switch;
      SwitchButtonView thirdSwitch = (SwitchButtonView) ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = ResourceIds2.fourth_switch;
      SwitchButtonView fourthSwitch = (SwitchButtonView) ViewBindings.findChildViewById(rootView, id);
      if (fourthSwitch == null) {
        break missingId;
      }

      id = ResourceIds2.title_bar;
      TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityQbLiveSettingBinding((LinearLayout) rootView, firstSwitch, secondSwitch,
          thirdSwitch, fourthSwitch, titleBar);
    }
    // getResourceName returns the full package:type/entry name. If first_switch is absent, for
    // example, the message is the fixed prefix followed by that name, and bind throws instead of
    // returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
