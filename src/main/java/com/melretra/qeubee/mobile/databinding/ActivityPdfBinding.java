/*
 * Binds the activityPdf layout: a LinearLayout root holding a PDFView and two TextViews. inflate
 * inflates the layout and passes its root to bind. bind looks up the PDF view, then the title
 * text, then the page text, and throws a NullPointerException naming the first id it cannot find.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivityPdfBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView pageText;

  /**
   * No null checks here; bind supplies views it has already verified.
   */
  public ActivityPdfBinding(@NonNull LinearLayout rootLayout, @NonNull PDFView pdfView,
      @NonNull TextView titleText, @NonNull TextView pageText) {
    this.rootLayout = rootLayout;
    this.pdfView = pdfView;
    this.titleText = titleText;
    this.pageText = pageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated root itself, which bind needs; the
    // parent only supplies layout params.
    View root = inflater.inflate(ResourceIdsLayout.activityPdf, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // If pdfView is missing, id still holds ResourceIds2.pdfView at the break. The title and page
    // lookups are skipped, and that id's resource name goes into the message.
    missingId: {
      id = ResourceIds2.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = ResourceIds2.pdfTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.pdfPageText;
      TextView pageText = ViewBindings.findChildViewById(rootView, id);
      if (pageText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new ActivityPdfBinding((LinearLayout) rootView, pdfView, titleText, pageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
