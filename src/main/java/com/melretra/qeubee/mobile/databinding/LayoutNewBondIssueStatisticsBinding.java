/*
 * Wraps a LinearLayout-rooted view tree inflated from ResourceIdsLayout.newBondIssueStatistics and
 * exposes 29 of its descendants as final fields, so callers can reach them without repeated id
 * searches. Control enters through either inflate overload, which inflates the layout and hands
 * the root to bind. bind resolves each child id in a fixed order and passes the results
 * positionally to the constructor. Any id that resolves to nothing aborts the whole bind with a
 * NullPointerException naming that id, so a binding object from bind exists only when every view
 * was found. The instance holds only these references, and getRoot returns the same root that was
 * bound.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come from the constructor or from bind, and every field is final. Adding, removing or
 * retyping a view therefore means editing the field list, the constructor and bind together, in
 * the same order.
 */
public final class LayoutNewBondIssueStatisticsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the passed view to LinearLayout, so any other root type
   * fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved from ResourceIds2.bondIssueTextFirst, the first id bind checks, so a layout missing
   * it reports that id before any other.
   */
  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  /**
   * Resolved from ResourceIds2.bondIssueLayoutFirst. The view in the layout must be a
   * RelativeLayout or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutFirst;

  @NonNull
  public final TextView textThird;

  @NonNull
  public final TextView textFourth;

  @NonNull
  public final TextView textFifth;

  @NonNull
  public final TextView textSixth;

  @NonNull
  public final TextView textSeventh;

  @NonNull
  public final TextView textEighth;

  @NonNull
  public final TextView textNinth;

  /**
   * First of seven LinearLayouts, containerFirst through containerSeventh, resolved from the
   * bondIssueContainer ids in that order, right after textNinth.
   */
  @NonNull
  public final LinearLayout containerFirst;

  @NonNull
  public final LinearLayout containerSecond;

  @NonNull
  public final LinearLayout containerThird;

  @NonNull
  public final LinearLayout containerFourth;

  @NonNull
  public final LinearLayout containerFifth;

  @NonNull
  public final LinearLayout containerSixth;

  @NonNull
  public final LinearLayout containerSeventh;

  /**
   * Looked up after all seven containers and before textTenth, matching its place in the
   * constructor's argument list.
   */
  @NonNull
  public final RelativeLayout layoutSecond;

  /**
   * textTenth through textFifteenth are looked up consecutively between layoutSecond and
   * layoutThird.
   */
  @NonNull
  public final TextView textTenth;

  @NonNull
  public final TextView textEleventh;

  @NonNull
  public final TextView textTwelfth;

  @NonNull
  public final TextView textThirteenth;

  @NonNull
  public final TextView textFourteenth;

  @NonNull
  public final TextView textFifteenth;

  @NonNull
  public final RelativeLayout layoutThird;

  /**
   * textSixteenth through textNineteenth come last. The textNineteenth check is the final point
   * where bind can break out before building the binding.
   */
  @NonNull
  public final TextView textSixteenth;

  @NonNull
  public final TextView textSeventeenth;

  @NonNull
  public final TextView textEighteenth;

  @NonNull
  public final TextView textNineteenth;

  /**
   * Stores the views as given, without checking them. The parameters are positional and many share
   * the TextView type, so swapping two arguments compiles but wires the wrong views to the fields.
   */
  public LayoutNewBondIssueStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textFirst, @NonNull TextView textSecond,
      @NonNull RelativeLayout layoutFirst, @NonNull TextView textThird,
      @NonNull TextView textFourth, @NonNull TextView textFifth, @NonNull TextView textSixth,
      @NonNull TextView textSeventh, @NonNull TextView textEighth, @NonNull TextView textNinth,
      @NonNull LinearLayout containerFirst, @NonNull LinearLayout containerSecond,
      @NonNull LinearLayout containerThird, @NonNull LinearLayout containerFourth,
      @NonNull LinearLayout containerFifth, @NonNull LinearLayout containerSixth,
      @NonNull LinearLayout containerSeventh, @NonNull RelativeLayout layoutSecond,
      @NonNull TextView textTenth, @NonNull TextView textEleventh, @NonNull TextView textTwelfth,
      @NonNull TextView textThirteenth, @NonNull TextView textFourteenth,
      @NonNull TextView textFifteenth, @NonNull RelativeLayout layoutThird,
      @NonNull TextView textSixteenth, @NonNull TextView textSeventeenth,
      @NonNull TextView textEighteenth, @NonNull TextView textNineteenth) {
    this.rootView = rootView;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.layoutFirst = layoutFirst;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.textSixth = textSixth;
    this.textSeventh = textSeventh;
    this.textEighth = textEighth;
    this.textNinth = textNinth;
    this.containerFirst = containerFirst;
    this.containerSecond = containerSecond;
    this.containerThird = containerThird;
    this.containerFourth = containerFourth;
    this.containerFifth = containerFifth;
    this.containerSixth = containerSixth;
    this.containerSeventh = containerSeventh;
    this.layoutSecond = layoutSecond;
    this.textTenth = textTenth;
    this.textEleventh = textEleventh;
    this.textTwelfth = textTwelfth;
    this.textThirteenth = textThirteenth;
    this.textFourteenth = textFourteenth;
    this.textFifteenth = textFifteenth;
    this.layoutThird = layoutThird;
    this.textSixteenth = textSixteenth;
    this.textSeventeenth = textSeventeenth;
    this.textEighteenth = textEighteenth;
    this.textNineteenth = textNineteenth;
  }

  /**
   * Returns LinearLayout rather than a plain View, narrowing the ViewBinding contract so callers
   * can use LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached for the caller to add.
   */
  @NonNull
  public static LayoutNewBondIssueStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewBondIssueStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given. The parent still supplies layout
    // params for the root, and because attachment is done separately, bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(ResourceIdsLayout.newBondIssueStatistics, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent the addView call below
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewBondIssueStatisticsBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before searching, so after a break it names exactly the view that
    // was missing.
    int id;
    // The labelled block replaces a chain of nested ifs. Each failed lookup breaks out to the
    // error path after the block, while full success returns from inside it.
    missingId: {
      id = ResourceIds2.bondIssueTextFirst;
      // findChildViewById searches beneath the root and yields null when no view carries the id.
      // The result is cast to the declared type at the assignment.
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextSecond;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueLayoutFirst;
      RelativeLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextThird;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextFourth;
      TextView textFourth = ViewBindings.findChildViewById(rootView, id);
      if (textFourth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextFifth;
      TextView textFifth = ViewBindings.findChildViewById(rootView, id);
      if (textFifth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextSixth;
      TextView textSixth = ViewBindings.findChildViewById(rootView, id);
      if (textSixth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextSeventh;
      TextView textSeventh = ViewBindings.findChildViewById(rootView, id);
      if (textSeventh == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextEighth;
      TextView textEighth = ViewBindings.findChildViewById(rootView, id);
      if (textEighth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextNinth;
      TextView textNinth = ViewBindings.findChildViewById(rootView, id);
      if (textNinth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueContainerFirst;
      LinearLayout containerFirst = ViewBindings.findChildViewById(rootView, id);
      if (containerFirst == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueContainerSecond;
      LinearLayout containerSecond = ViewBindings.findChildViewById(rootView, id);
      if (containerSecond == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueContainerThird;
      LinearLayout containerThird = ViewBindings.findChildViewById(rootView, id);
      if (containerThird == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueContainerFourth;
      LinearLayout containerFourth = ViewBindings.findChildViewById(rootView, id);
      if (containerFourth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueContainerFifth;
      LinearLayout containerFifth = ViewBindings.findChildViewById(rootView, id);
      if (containerFifth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueContainerSixth;
      LinearLayout containerSixth = ViewBindings.findChildViewById(rootView, id);
      if (containerSixth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueContainerSeventh;
      LinearLayout containerSeventh = ViewBindings.findChildViewById(rootView, id);
      if (containerSeventh == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueLayoutSecond;
      RelativeLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextTenth;
      TextView textTenth = ViewBindings.findChildViewById(rootView, id);
      if (textTenth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextEleventh;
      TextView textEleventh = ViewBindings.findChildViewById(rootView, id);
      if (textEleventh == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextTwelfth;
      TextView textTwelfth = ViewBindings.findChildViewById(rootView, id);
      if (textTwelfth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextThirteenth;
      TextView textThirteenth = ViewBindings.findChildViewById(rootView, id);
      if (textThirteenth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextFourteenth;
      TextView textFourteenth = ViewBindings.findChildViewById(rootView, id);
      if (textFourteenth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextFifteenth;
      TextView textFifteenth = ViewBindings.findChildViewById(rootView, id);
      if (textFifteenth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueLayoutThird;
      RelativeLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextSixteenth;
      TextView textSixteenth = ViewBindings.findChildViewById(rootView, id);
      if (textSixteenth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextSeventeenth;
      TextView textSeventeenth = ViewBindings.findChildViewById(rootView, id);
      if (textSeventeenth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextEighteenth;
      TextView textEighteenth = ViewBindings.findChildViewById(rootView, id);
      if (textEighteenth == null) {
        break missingId;
      }

      id = ResourceIds2.bondIssueTextNineteenth;
      TextView textNineteenth = ViewBindings.findChildViewById(rootView, id);
      if (textNineteenth == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded. Example: if the layout lacks
      // bondIssueLayoutFirst, the third check breaks out, id holds that id, and this line never
      // runs.
      return new LayoutNewBondIssueStatisticsBinding((LinearLayout) rootView, textFirst, textSecond,
          layoutFirst, textThird, textFourth, textFifth, textSixth, textSeventh, textEighth,
          textNinth, containerFirst, containerSecond, containerThird, containerFourth,
          containerFifth, containerSixth, containerSeventh, layoutSecond, textTenth, textEleventh,
          textTwelfth, textThirteenth, textFourteenth, textFifteenth, layoutThird, textSixteenth,
          textSeventeenth, textEighteenth, textNineteenth);
    }
    // getResourceName turns the integer id into its full resource name for the message. An id
    // unknown to the resources throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that resource name. For example, it names the view behind
    // ResourceIds2.bondIssueTextNinth when that is the only view absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
