/*
 * Binds a ConstraintLayout root holding a single PhotoView, inflating it from
 * ResourceIdsLayout.adapterPhotoView and throwing a NullPointerException that names the photoView
 * ID if that view is absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

@SuppressWarnings("all")
public final class AdapterPhotoViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The only child this binding resolves, found under ResourceIds.photoView.
   */
  @NonNull
  public final PhotoView photoView;

  public AdapterPhotoViewBinding(@NonNull ConstraintLayout root, @NonNull PhotoView photoView) {
    this.root = root;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because it is dereferenced in that case.
   */
  @NonNull
  public static AdapterPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given; attaching is left to the addView
    // below.
    View root = inflater.inflate(ResourceIdsLayout.adapterPhotoView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPhotoViewBinding bind(@NonNull View rootView) {
    // With only one required view, the failure is thrown inline instead of through a labeled
    // block.
    int id = ResourceIds.photoView;
    PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
    if (photoView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
    return new AdapterPhotoViewBinding((ConstraintLayout) rootView, photoView);
  }
}
