/*
 * Binds the QR scanning layout, whose BarcodeView and QrfinderView children are found by id.
 * Unlike the other bindings, inflate puts the layout's views into a caller-supplied parent and
 * binds that parent itself. As a result, getRoot returns the parent rather than a freshly inflated
 * view.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.journeyapps.barcodescanner.BarcodeView;
import com.melretra.qeubee.mobile.qr.ui.QrfinderView;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutQrViewBinding implements ViewBinding {
  public final View root;

  public final BarcodeView barcodeView;

  public final QrfinderView qrFinderView;

  public LayoutQrViewBinding(View root, BarcodeView barcodeView, QrfinderView qrFinderView) {
    this.root = root;
    this.barcodeView = barcodeView;
    this.qrFinderView = qrFinderView;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static LayoutQrViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this two-argument overload attaches the inflated views to parent, so
    // the lookups in bind search parent's subtree.
    inflater.inflate(ResourceIdsLayout.layoutQrView, parent);
    return bind(parent);
  }

  public static LayoutQrViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.qrBarcodeView;
      BarcodeView barcodeView = (BarcodeView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = ResourceIds.qrFinderView;
      QrfinderView qrFinderView = (QrfinderView) ViewBindings.findChildViewById(rootView, id);
      if (qrFinderView == null) {
        break missingId;
      }

      // rootView is kept as a plain View without a cast, so any view containing both ids can be
      // bound.
      return new LayoutQrViewBinding(rootView, barcodeView, qrFinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
