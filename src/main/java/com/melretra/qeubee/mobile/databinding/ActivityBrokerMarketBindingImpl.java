/*
 * Concrete binding for the broker market layout. It maps view ids to slots of a binding array,
 * casts those slots into the parent's view fields, and keeps a dirty flag for rebinds. With no
 * variables or observed fields, a rebind only clears the flag.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIds2;

@SuppressWarnings("unchecked")
public class ActivityBrokerMarketBindingImpl extends ActivityBrokerMarketBinding {

  /**
   * Maps each view id to a slot index in the array that mapBindings fills. Slot 0 holds the root,
   * so the listed ids start at 1.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds2.image_third, 1);
    sViewsWithIds.put(ResourceIds2.image_first, 2);
    sViewsWithIds.put(ResourceIds2.image_second, 3);
    sViewsWithIds.put(ResourceIds2.tab_layout, 4);
    sViewsWithIds.put(ResourceIds2.frame_container, 5);
  }
  // views
  @NonNull
  public final android.widget.LinearLayout mboundView0;

  public ActivityBrokerMarketBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  public ActivityBrokerMarketBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast follows the table. For example, bindings[5], frame_container, becomes
    // frameContainer, and bindings[1], image_third, is passed as the last image.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[5]
        , (com.google.android.material.tabs.TabLayout) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones start value with bit 0x2, so hasPendingBindings stays true until
        // executeBindings clears it.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
