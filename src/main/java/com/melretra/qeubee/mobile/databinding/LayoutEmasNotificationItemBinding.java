/*
 * Binds a row made of a RelativeLayout root with a title TextView, a description TextView and a
 * SwitchButtonView. Inflation always funnels through bind, which looks up the description, the
 * switch and the title in that order. It throws on the first one absent, so a returned binding
 * never holds a null view.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.view.SwitchButtonView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutEmasNotificationItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final SwitchButtonView switchView;

  @NonNull
  public final TextView titleView;

  /**
   * Arguments go description, switch, title; the title comes last even though it is the last field
   * declared.
   */
  public LayoutEmasNotificationItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionView, @NonNull SwitchButtonView switchView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.switchView = switchView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmasNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmasNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is this layout's root; the branch below attaches it
    // when asked.
    View root = inflater.inflate(ResourceIdsLayout.layout_emas_notification_item, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmasNotificationItemBinding bind(@NonNull View rootView) {
    int id;
    // With the lookup order fixed, a tree lacking both the switch and the title reports only
    // emas_notification_switch.
    missingId: {
      id = ResourceIds2.emas_notification_description;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = ResourceIds2.emas_notification_switch;
      // The lookup is generic in its return type. A view with this id that is not a
      // SwitchButtonView therefore fails with a ClassCastException at this assignment, not with
      // the missing-view error.
      SwitchButtonView switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = ResourceIds2.emas_notification_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new LayoutEmasNotificationItemBinding((RelativeLayout) rootView, descriptionView,
          switchView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
