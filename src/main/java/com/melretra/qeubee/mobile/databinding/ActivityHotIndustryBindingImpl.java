/*
 * Supplies the concrete hot industry binding: it collects the views of the inflated hierarchy into
 * a five-slot array, hands the typed views to the abstract parent, and tracks pending rebinds in
 * one flag word. invalidateAll marks the flags dirty and requests a rebind. executeBindings only
 * clears the flags, because nothing is bound to variables or observed fields.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.melretra.qeubee.ui.view.TitleBar;

import resources.ResourceIds;

public class ActivityHotIndustryBindingImpl extends ActivityHotIndustryBinding {
   // View ids mapped to their slot in the bindings array
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   /**
    * Nonzero means a rebind is pending; it is read and written under the instance lock.
    */
   public long dirtyFlags;
   public final LinearLayout rootLayout;

   static {
      viewIdMap.put(ResourceIds.titleBar, 1);
      viewIdMap.put(ResourceIds.industryTabLayout, 2);
      viewIdMap.put(ResourceIds.frameLayout, 3);
      viewIdMap.put(ResourceIds.industryTitleText, 4);
   }

   public ActivityHotIndustryBindingImpl(DataBindingComponent bindingComponent, View root) {
      // A slot count of 5 covers slot 0 for the root plus slots 1 to 4 from viewIdMap. For
      // example, the view with id ResourceIds.industryTitleText lands in bindings[4] and becomes
      // titleText.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
   }

   public ActivityHotIndustryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots are unpacked by index: slot 3 becomes frameLayout, slot 2 (industryTabLayout)
      // becomes tabLayout and slot 1 becomes titleBar. A view of the wrong type in any slot throws
      // ClassCastException here.
      super(bindingComponent, root, 0, (FrameLayout)bindings[3], (TabLayout)bindings[2], (TextView)bindings[4], (TitleBar)bindings[1]);
      // All bits are set during construction. invalidateAll replaces this with 2 before the
      // constructor returns.
      this.dirtyFlags = -1L;
      this.rootLayout = (LinearLayout)bindings[0];
      // Clears the root layout's tag once the bindings array has been built, and setRootTag then
      // records this binding on the root view.
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // With nothing to bind, executing only clears the flags under the same lock that
         // invalidateAll uses.
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Any nonzero value counts as pending, including -1 during construction and 2 after
         // invalidateAll.
         if(this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 2L;
      }
      // Runs after the lock is released and asks the base class to schedule executeBindings.
      this.requestRebind();
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, a field change never triggers a rebind.
        return false;
    }
}
