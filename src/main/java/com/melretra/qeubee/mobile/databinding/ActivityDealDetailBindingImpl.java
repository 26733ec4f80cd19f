/*
 * Supplies the concrete deal-detail binding: it collects the views of the inflated hierarchy into
 * a fourteen-slot array, hands the typed views to the abstract parent, and tracks pending rebinds
 * in one flag word. The one-argument constructor builds the array with mapBindings and viewIdMap,
 * and the array constructor unpacks it by slot. invalidateAll marks the flags dirty and requests a
 * rebind. executeBindings only clears the flags, because no variables or observed fields are
 * bound.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import resources.ResourceIds;

public class ActivityDealDetailBindingImpl extends ActivityDealDetailBinding {
   // View ids mapped to their slot in the bindings array
   public static final SparseIntArray viewIdMap = new SparseIntArray();
   /**
    * Nonzero means a rebind is pending; reads and writes happen under the instance lock.
    */
   public long dirtyFlags;
   /**
    * Root view of the layout, taken from slot 0 of the bindings array.
    */
   public final FrameLayout rootFrame;

   static {
      viewIdMap.put(ResourceIds.titleBar, 1);
      viewIdMap.put(ResourceIds.actionImage, 2);
      viewIdMap.put(ResourceIds.subtitleText, 3);
      viewIdMap.put(ResourceIds.titleText, 4);
      viewIdMap.put(ResourceIds.contentLayout, 5);
      viewIdMap.put(ResourceIds.footerText, 6);
      viewIdMap.put(ResourceIds.scrollHeader, 7);
      viewIdMap.put(ResourceIds.refreshLayout, 8);
      viewIdMap.put(ResourceIds.nestedScroll, 9);
      viewIdMap.put(ResourceIds.recyclerBottom, 10);
      viewIdMap.put(ResourceIds.scrollTabs, 11);
      viewIdMap.put(ResourceIds.recyclerTop, 12);
      viewIdMap.put(ResourceIds.topImage, 13);
   }

   public ActivityDealDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
      // A slot count of 14 covers slot 0 for the root frame plus slots 1 to 13 from viewIdMap. For
      // example, the view with id ResourceIds.topImage lands in bindings[13] and becomes the
      // topImage field.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, viewIdMap));
   }

   public ActivityDealDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Views are cast by slot, not by id name. Slot 1, mapped from ResourceIds.titleBar, is
      // passed as footerLayout, so the view with that id must be a LinearLayout or construction
      // throws ClassCastException.
      super(bindingComponent, root, 0, (ImageView)bindings[13], (RecyclerView)bindings[12], (HorizontalScrollView)bindings[11], (TextView)bindings[4], (RecyclerView)bindings[10], (HorizontalScrollView)bindings[7], (ImageView)bindings[2], (LinearLayout)bindings[5], (TextView)bindings[3], (NestedScrollView)bindings[9], (SmartRefreshLayout)bindings[8], (LinearLayout)bindings[1], (TextView)bindings[6]);
      // All bits are set while the fields are being assigned. invalidateAll replaces this with 2
      // before the constructor returns.
      this.dirtyFlags = -1L;
      this.rootFrame = (FrameLayout)bindings[0];
      // Clears the root frame's tag once the bindings array has been built.
      this.rootFrame.setTag(null);
      // Records this binding on the root view so it can later be found from that view.
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // With nothing to bind, running bindings only clears the flags; the lock orders this
         // write with the one in invalidateAll.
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
      // The flag is set under the lock, and then the base class is asked to schedule
      // executeBindings outside the lock.
      this.requestRebind();
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable field is registered, so a change never
        // triggers a rebind.
        return false;
    }
}
