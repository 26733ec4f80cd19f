/*
 * Wraps the main layout, whose root is a ConstraintLayout, exposing a nested bottom-tab binding
 * and a FrameLayout for content. inflate builds the layout and defers to bind. bind finds the tab
 * host, wraps it in LayoutBottomTabBinding, then finds the content frame. A missing id ends the
 * search and throws with that id's name.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding over the included tab view, not a plain view, so callers reach its children
   * through it.
   */
  @NonNull
  public final LayoutBottomTabBinding bottomTab;

  /**
   * Refers to the same object as rootView, as bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout mainContent;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutBottomTabBinding bottomTab, @NonNull ConstraintLayout container,
      @NonNull FrameLayout mainContent) {
    this.rootView = rootView;
    this.bottomTab = bottomTab;
    this.container = container;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the root view itself. attachToParent true then adds it
    // by hand, which requires a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.activityMain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    missingId: {
      id = ResourceIds2.bottomTab;
      View bottomTab = ViewBindings.findChildViewById(rootView, id);
      if (bottomTab == null) {
        break missingId;
      }
      // Only runs after the tab view is found; what happens if its own children are missing is up
      // to LayoutBottomTabBinding.bind.
      LayoutBottomTabBinding bindingBottomTab = LayoutBottomTabBinding.bind(bottomTab);

      // No lookup is made here; the root itself serves as container, so this cast and the one on
      // rootView below must both succeed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds2.mainContent;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bindingBottomTab, container, mainContent);
    }
    // Reached only through a break, with id holding the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
