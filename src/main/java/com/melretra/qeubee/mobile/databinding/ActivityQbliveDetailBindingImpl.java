/*
 * Builds the concrete binding for activity_qblive_detail. A static table assigns each view id a
 * slot, mapBindings walks the inflated tree and fills a 28-slot array, and the three-argument
 * constructor passes those slots to the abstract parent in its parameter order. No variables or
 * observable fields are bound, so a rebind does nothing but clear the dirtyFlags bitmask.
 * invalidateAll, hasPendingBindings and executeBindings coordinate through that one field under
 * the instance lock.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.mobile.qblive.ui.UnifiedVideoController;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class ActivityQbliveDetailBindingImpl extends ActivityQbliveDetailBinding  {

  /**
   * Maps a view id to its slot. The 27 ids take slots 1 to 27 and slot 0 is left for the root,
   * which is why mapBindings is asked for 28 entries. For example, account_text_view is slot 27,
   * and bindings[27] is the first view argument to super, so it becomes accountTextView.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds2.message_linear_layout, 1);
    sViewsWithIds.put(ResourceIds2.message_relative_layout, 2);
    sViewsWithIds.put(ResourceIds2.message_announcement_frame_layout, 3);
    sViewsWithIds.put(ResourceIds2.video_frame_layout, 4);
    sViewsWithIds.put(ResourceIds2.bottom_view1_image_view, 5);
    sViewsWithIds.put(ResourceIds2.bottom_view4, 6);
    sViewsWithIds.put(ResourceIds2.frame_layout1, 7);
    sViewsWithIds.put(ResourceIds2.group_text_view, 8);
    sViewsWithIds.put(ResourceIds2.unified_video_controller1, 9);
    sViewsWithIds.put(ResourceIds2.state_text_view, 10);
    sViewsWithIds.put(ResourceIds2.activity_text_view, 11);
    sViewsWithIds.put(ResourceIds2.author_text_view, 12);
    sViewsWithIds.put(ResourceIds2.avatar_image_view, 13);
    sViewsWithIds.put(ResourceIds2.second_login_text_view, 14);
    sViewsWithIds.put(ResourceIds2.state_notice_text_view, 15);
    sViewsWithIds.put(ResourceIds2.state_notice_view, 16);
    sViewsWithIds.put(ResourceIds2.linear_layout1, 17);
    sViewsWithIds.put(ResourceIds2.bottom_view3, 18);
    sViewsWithIds.put(ResourceIds2.relative_layout, 19);
    sViewsWithIds.put(ResourceIds2.text_view18, 20);
    sViewsWithIds.put(ResourceIds2.time_text_view, 21);
    sViewsWithIds.put(ResourceIds2.bottom_view2_image_view, 22);
    sViewsWithIds.put(ResourceIds2.bottom_view1, 23);
    sViewsWithIds.put(ResourceIds2.bottom_view2, 24);
    sViewsWithIds.put(ResourceIds2.message_announcement_title_text_view, 25);
    sViewsWithIds.put(ResourceIds2.recycler_view, 26);
    sViewsWithIds.put(ResourceIds2.account_text_view, 27);
  }

  public ActivityQbliveDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The null is the includes argument, so no included layouts are mapped. The count of 28 must
    // exceed the highest slot in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
  }
  public ActivityQbliveDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 local field count means no observable fields are tracked. Slot 0, the root, is cast to
    // ConstraintLayout and becomes constraintLayout, so the layout root must be of that type.
    super(bindingComponent, root, 0
        , (TextView) bindings[27]
        , (TextView) bindings[11]
        , (ImageView) bindings[13]
        , (TextView) bindings[12]
        , (View) bindings[23]
        , (View) bindings[24]
        , (View) bindings[18]
        , (View) bindings[6]
        , (ImageView) bindings[5]
        , (ImageView) bindings[22]
        , (ConstraintLayout) bindings[0]
        , (FrameLayout) bindings[7]
        , (TextView) bindings[8]
        , (LinearLayout) bindings[17]
        , (FrameLayout) bindings[3]
        , (TextView) bindings[25]
        , (LinearLayout) bindings[1]
        , (RelativeLayout) bindings[2]
        , (RelativeLayout) bindings[19]
        , (RecyclerView) bindings[26]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (ImageView) bindings[16]
        , (TextView) bindings[10]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (UnifiedVideoController) bindings[9]
        , (FrameLayout) bindings[4]
        );
    // Clears the root's plain tag. setRootTag then attaches this binding to the root view so it
    // can be found from that view later.
    this.constraintLayout.setTag(null);
    setRootTag(root);
    // Runs after the field initializer, so dirtyFlags goes from all bits set to 0x2 and a rebind
    // is requested.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x2 is set. hasPendingBindings treats any nonzero value as pending.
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
      // With no bound expressions, executing bindings only clears the flags, after which
      // hasPendingBindings returns false.
      dirtyFlags = 0;
    }
  }

  /**
   * Java runs this initializer right after the super constructor returns and before the rest of
   * the constructor body, so invalidateAll replaces the all-ones value before construction ends.
   */
  public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variableId and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change reports that no rebind is needed.
        return false;
    }
}
