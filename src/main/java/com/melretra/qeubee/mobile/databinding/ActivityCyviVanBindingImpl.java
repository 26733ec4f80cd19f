/*
 * Completes the abstract binding for the same layout. It collects the root and the id-bearing
 * views into an array in one pass, then casts each slot into its field. No variables are stored
 * and no fields are observed, so the dirty flag only moves between set and zero.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityCyviVanBindingImpl extends ActivityCyviVanBinding {

  /**
   * Maps each view id to its slot in the bindings array, with slot 0 taken by the root
   * LinearLayout. For example, titleBar lands in slot 1 and is cast to TitleBar in the constructor
   * below.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds2.titleBar, 1);
    sViewsWithIds.put(ResourceIds2.broadcastTabLayout, 2);
    sViewsWithIds.put(ResourceIds2.broadcastPager, 3);
  }

  @NonNull
  public final LinearLayout mboundView0;

  public long mDirtyFlags = -1L;

  public ActivityCyviVanBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size of 4 covers the root plus the three ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ActivityCyviVanBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (TabLayout) bindings[2]
      , (ViewPager2) bindings[3]
      , (TitleBar) bindings[1]
      );
    this.mboundView0 = (LinearLayout) bindings[0];
    // setRootTag records this binding on the root view, so DataBindingUtil.getBinding can later
    // find it from that view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Nothing is bound, so a run only clears the flags and hasPendingBindings turns false.
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    // requestRebind schedules executeBindings for later instead of running it now.
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
