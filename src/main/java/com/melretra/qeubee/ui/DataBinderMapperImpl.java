/*
 * Data binding mapper that supplies no bindings of its own and defers to the library's base
 * adapters mapper, its only dependency.
 */
package com.melretra.qeubee.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   public static final SparseIntArray tagIds = new SparseIntArray(0);

   @Override
   public List<DataBinderMapper> collectDependencies() {
      ArrayList mappers = new ArrayList(1);
      mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return mappers;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // tagIds starts empty, so get returns 0 and no layout demands a tag; unless entries are
      // added to it, both getDataBinder methods return null.
      if (tagIds.get(layoutId) > 0 && view.getTag() == null) {
         throw new RuntimeException("view must have a tag");
      } else {
         return null;
      }
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      ViewDataBinding binding = null;
      // A null or empty views array skips the tag check.
      if (views != null && views.length != 0 && tagIds.get(layoutId) > 0 && views[0].getTag() == null) {
         throw new RuntimeException("view must have a tag");
      } else
         return binding;
   }

   @Override
   public int getLayoutId(String tag) {
      // Every tag maps to layout 0, and every id to a null name.
      return 0;
   }

   @Override
   public String convertBrIdToString(int localId) {
      return null;
   }
}
