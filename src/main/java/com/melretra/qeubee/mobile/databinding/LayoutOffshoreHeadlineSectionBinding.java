/*
 * Binds the offshoreHeadlineSection layout: a LinearLayout root whose looked-up descendants are
 * one SingleFieldRowView, four FieldRowView rows and two TextViews, all kept as final fields.
 * inflate creates the tree, optionally attaches it, and then calls bind. bind looks up the seven
 * ids in order and passes them positionally to the constructor. The first id with no matching view
 * stops bind with a NullPointerException naming it, so bind never returns a partly filled binding.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.calculator.ui.view.FieldRowView;
import com.melretra.qeubee.mobile.calculator.ui.view.SingleFieldRowView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutOffshoreHeadlineSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as SingleFieldRowView, while the next four fields are FieldRowView. The cast at
   * assignment in bind depends on the layout declaring these exact view types or subclasses.
   */
  @NonNull
  public final SingleFieldRowView headlineRow;

  /**
   * fieldRowFirst through fieldRowFourth are looked up consecutively and share one type, so the
   * constructor arguments must follow the same sequence or the rows are silently swapped.
   */
  @NonNull
  public final FieldRowView fieldRowFirst;

  @NonNull
  public final FieldRowView fieldRowSecond;

  @NonNull
  public final FieldRowView fieldRowThird;

  @NonNull
  public final FieldRowView fieldRowFourth;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView noteText;

  /**
   * Performs no validation. Callers that bypass bind must supply the non-null views themselves, in
   * field order.
   */
  public LayoutOffshoreHeadlineSectionBinding(@NonNull LinearLayout rootView,
      @NonNull SingleFieldRowView headlineRow, @NonNull FieldRowView fieldRowFirst,
      @NonNull FieldRowView fieldRowSecond, @NonNull FieldRowView fieldRowThird,
      @NonNull FieldRowView fieldRowFourth, @NonNull TextView valueText, @NonNull TextView noteText) {
    this.rootView = rootView;
    this.headlineRow = headlineRow;
    this.fieldRowFirst = fieldRowFirst;
    this.fieldRowSecond = fieldRowSecond;
    this.fieldRowThird = fieldRowThird;
    this.fieldRowFourth = fieldRowFourth;
    this.valueText = valueText;
    this.noteText = noteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOffshoreHeadlineSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOffshoreHeadlineSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment is done afterwards by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.offshoreHeadlineSection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOffshoreHeadlineSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so after a break id identifies the missing view.
    // For example, a missing offshoreNoteText leaves id equal to ResourceIds2.offshoreNoteText.
    missingId: {
      id = ResourceIds2.offshoreHeadlineRow;
      SingleFieldRowView headlineRow = ViewBindings.findChildViewById(rootView, id);
      if (headlineRow == null) {
        break missingId;
      }

      id = ResourceIds2.offshoreFieldRowFirst;
      FieldRowView fieldRowFirst = ViewBindings.findChildViewById(rootView, id);
      if (fieldRowFirst == null) {
        break missingId;
      }

      id = ResourceIds2.offshoreFieldRowSecond;
      FieldRowView fieldRowSecond = ViewBindings.findChildViewById(rootView, id);
      if (fieldRowSecond == null) {
        break missingId;
      }

      id = ResourceIds2.offshoreFieldRowThird;
      FieldRowView fieldRowThird = ViewBindings.findChildViewById(rootView, id);
      if (fieldRowThird == null) {
        break missingId;
      }

      id = ResourceIds2.offshoreFieldRowFourth;
      FieldRowView fieldRowFourth = ViewBindings.findChildViewById(rootView, id);
      if (fieldRowFourth == null) {
        break missingId;
      }

      id = ResourceIds2.offshoreValueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds2.offshoreNoteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // Runs only when all seven lookups succeeded. A non-LinearLayout root fails here with a
      // ClassCastException.
      return new LayoutOffshoreHeadlineSectionBinding((LinearLayout) rootView, headlineRow,
          fieldRowFirst, fieldRowSecond, fieldRowThird, fieldRowFourth, valueText, noteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
