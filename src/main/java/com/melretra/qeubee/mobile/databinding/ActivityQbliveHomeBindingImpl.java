/*
 * Builds the concrete binding for activity_qblive_home. A static id-to-slot table guides
 * mapBindings through the inflated tree into a 10-slot array. Slots 1 to 9 go to the parent
 * constructor, and slot 0, the root, is kept in mboundView0. No variables or observable fields are
 * bound, so the binding lifecycle only sets and clears the dirtyFlags bitmask under the instance
 * lock.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityQbliveHomeBindingImpl extends ActivityQbliveHomeBinding  {

  /**
   * Nine ids take slots 1 to 9, and slot 0 holds the root, hence the 10-entry array. For example,
   * background_image_view is slot 1, bindings[1] is the second view argument to super, and the
   * parent stores it in thirdImageView.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds2.background_image_view, 1);
    sViewsWithIds.put(ResourceIds2.qblive_image_view, 2);
    sViewsWithIds.put(ResourceIds2.search_image_view, 3);
    sViewsWithIds.put(ResourceIds2.refresh_layout, 4);
    sViewsWithIds.put(ResourceIds2.app_bar_layout, 5);
    sViewsWithIds.put(ResourceIds2.toolbar_layout, 6);
    sViewsWithIds.put(ResourceIds2.banner, 7);
    sViewsWithIds.put(ResourceIds2.tab_layout, 8);
    sViewsWithIds.put(ResourceIds2.view_pager, 9);
  }
  /**
   * The root is kept here because the parent declares no field for it. It must be a LinearLayout
   * or the cast in the constructor throws.
   */
  public final LinearLayout mboundView0;

  public ActivityQbliveHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }
  public ActivityQbliveHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[5]
        , (ImageView) bindings[1]
        , (Banner) bindings[7]
        , (ImageView) bindings[2]
        , (SmartRefreshLayout) bindings[4]
        , (ImageView) bindings[3]
        , (TabLayout) bindings[8]
        , (CollapsingToolbarLayout) bindings[6]
        , (ViewPager2) bindings[9]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's plain tag before setRootTag attaches this binding to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Field initializers have already run, so this moves dirtyFlags from all bits set to 0x2 and
    // requests a rebind.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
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
      // Nothing is bound, so executing only clears the flags, which makes hasPendingBindings
      // return false.
      dirtyFlags = 0;
    }
  }

  /**
   * Runs right after super returns, and invalidateAll overwrites it before the constructor ends.
   */
  public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so this always reports that no rebind is needed.
        return false;
    }
}
