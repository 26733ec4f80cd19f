/*
 * Builds the concrete binding for activity_qblive_personal_center. A static id-to-slot table lets
 * mapBindings fill an 11-slot array from the inflated tree. Slots 1 to 10 go to the parent
 * constructor, and slot 0, the root, is kept in mboundView0. No variables or observable fields are
 * bound, so the lifecycle methods only set and clear dirtyFlags under the instance lock.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityQblivePersonalCenterBindingImpl extends ActivityQblivePersonalCenterBinding  {

  /**
   * Ten ids take slots 1 to 10, and slot 0 is the root, hence 11 entries. For example, image_view
   * is slot 2, bindings[2] is passed as qbliveShareImageView, and it ends up in firstImageView.
   * personal_text_view18 is slot 4 and becomes thirdTextView.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds2.relative_layout3, 1);
    sViewsWithIds.put(ResourceIds2.image_view, 2);
    sViewsWithIds.put(ResourceIds2.qblive_back_image_view, 3);
    sViewsWithIds.put(ResourceIds2.personal_text_view18, 4);
    sViewsWithIds.put(ResourceIds2.tab_layout, 5);
    sViewsWithIds.put(ResourceIds2.frame_layout, 6);
    sViewsWithIds.put(ResourceIds2.layout_toolbar, 7);
    sViewsWithIds.put(ResourceIds2.text_view9, 8);
    sViewsWithIds.put(ResourceIds2.user_namecopy_text_view, 9);
    sViewsWithIds.put(ResourceIds2.text_view8, 10);
  }
  /**
   * Holds the root from slot 0, which must be a ConstraintLayout or the constructor's cast throws.
   * The parent has no field for it.
   */
  public final ConstraintLayout mboundView0;

  public ActivityQblivePersonalCenterBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }
  public ActivityQblivePersonalCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[6]
        , (ConstraintLayout) bindings[7]
        , (ImageView) bindings[3]
        , (ImageView) bindings[2]
        , (RelativeLayout) bindings[1]
        , (TabLayout) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[10]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the root's plain tag before setRootTag stores this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Field initializers have already run, so dirtyFlags goes from all bits set to 0x2 and a
    // rebind is requested.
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
      // With nothing bound, executing only clears the flags.
      dirtyFlags = 0;
    }
  }

  /**
   * Set right after super returns, then overwritten by invalidateAll in the constructor body.
   */
  public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variableId and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always reports that no rebind is needed, since no observable fields are registered.
        return false;
    }
}
