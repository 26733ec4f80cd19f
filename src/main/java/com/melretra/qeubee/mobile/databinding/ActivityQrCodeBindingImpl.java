/*
 * Builds the concrete binding for activity_qr_code. mapBindings fills a 3-slot array using the id
 * table, and the constructor passes all three slots, root included, to the parent. Nothing is
 * bound, so the lifecycle only sets and clears dirtyFlags under the instance lock.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityQrCodeBindingImpl extends ActivityQrCodeBinding  {

  /**
   * barcode_view takes slot 1 and image_view slot 2, and slot 0 is the root, hence 3 entries.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds2.barcode_view, 1);
    sViewsWithIds.put(ResourceIds2.image_view, 2);
  }

  public ActivityQrCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  public ActivityQrCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (DecoratedBarcodeView) bindings[1]
        , (ImageView) bindings[2]
        );
    // Slot 0, the root, became constraintLayout in the parent. Its plain tag is cleared before
    // setRootTag stores this binding on it.
    this.constraintLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // Uses 0x1 as the flag. hasPendingBindings treats any nonzero value as pending until
        // executeBindings clears it.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  /**
   * Runs right after super returns, and invalidateAll replaces it before the constructor ends.
   */
  public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id, storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
