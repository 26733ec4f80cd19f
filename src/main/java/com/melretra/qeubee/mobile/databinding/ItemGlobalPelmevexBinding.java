package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.cell.TableView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

/**
 * Holds the included session title as a nested binding and the pelmevex table view of
 * item_global_pelmevex.
 */
public final class ItemGlobalPelmevexBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ItemSessionTitleBinding sessionTitle;

  @NonNull
  public final TableView tableView;

  public ItemGlobalPelmevexBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemSessionTitleBinding sessionTitle, @NonNull TableView tableView) {
    this.rootView = rootView;
    this.sessionTitle = sessionTitle;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGlobalPelmevexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGlobalPelmevexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the item root reaches bind. Attaching below needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.item_global_pelmevex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGlobalPelmevexBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ResourceIds2.sessionTitle;
      // The title is kept as a plain View and wrapped by its own binding below.
      View sessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sessionTitle == null) {
        break missingId;
      }
      // The nested bind runs before pelmevexTable is looked up, so a title problem surfaces before a
      // missing table does.
      ItemSessionTitleBinding binding_sessionTitle = ItemSessionTitleBinding.bind(sessionTitle);

      id = ResourceIds2.pelmevexTable;
      TableView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new ItemGlobalPelmevexBinding((ConstraintLayout) rootView, binding_sessionTitle,
          tableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
