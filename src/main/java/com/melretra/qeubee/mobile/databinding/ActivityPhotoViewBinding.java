/*
 * Binds the activityPhotoView layout, whose LinearLayout root holds one ViewPager2. inflate
 * forwards the inflated root to bind, which returns the binding or throws a NullPointerException
 * naming the pager's id when it is absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivityPhotoViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ViewPager2 photoPager;

  public ActivityPhotoViewBinding(@NonNull LinearLayout rootLayout,
      @NonNull ViewPager2 photoPager) {
    this.rootLayout = rootLayout;
    this.photoPager = photoPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; attaching on the next lines
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.activityPhotoView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoViewBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing it is reported by its id.
    int id;
    missingId: {
      id = ResourceIds2.photoPager;
      // The pager is searched for under rootView, not matched against rootView itself.
      ViewPager2 photoPager = ViewBindings.findChildViewById(rootView, id);
      if (photoPager == null) {
        break missingId;
      }

      // The cast requires the inflated or passed-in root to be a LinearLayout.
      return new ActivityPhotoViewBinding((LinearLayout) rootView, photoPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
