/*
 * Binds the calendar trend dialog layout, whose root is a NestedScrollView holding a frame layout,
 * a PageStateLayout and a text view. inflate hands the parsed root to bind. bind finds the three
 * children in order and either builds the binding or throws a NullPointerException naming the
 * first missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class DialogCalendarTrendBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Named pageState, while its constructor parameter and id use page_state_layout. The view must
   * be the app's PageStateLayout class.
   */
  @NonNull
  public final PageStateLayout pageState;

  @NonNull
  public final TextView textView;

  public DialogCalendarTrendBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout frameLayout, @NonNull PageStateLayout pageStateLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.pageState = pageStateLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root comes back as is. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(ResourceIdsLayout.dialog_calendar_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarTrendBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // For example, if frame_layout exists but page_state_layout does not, calendar_text is never
    // searched and the message names page_state_layout.
    missingId: {
      id = ResourceIds2.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds2.page_state_layout;
      PageStateLayout pageStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = ResourceIds2.calendar_text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after all three children are found.
      return new DialogCalendarTrendBinding((NestedScrollView) rootView, frameLayout,
          pageStateLayout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
