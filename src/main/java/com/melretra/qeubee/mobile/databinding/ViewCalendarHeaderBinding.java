/*
 * Binds the view_calendar_header layout, whose root is the custom CalendarHeaderView, to fourteen
 * required child views: date and week texts, a switch icon, several LinearLayout switch areas, two
 * dividers, two labelled texts and a SwitchCompat toggle with its layout. inflate creates the
 * layout and passes the root to bind. bind checks the children strictly one after another, so the
 * first missing id stops the search. The root is cast to CalendarHeaderView at the end, so this
 * binding works only for a tree whose top view is of that type.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.melretra.qeubee.mobile.home.ui.widget.CalendarHeaderView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewCalendarHeaderBinding implements ViewBinding {

    public final CalendarHeaderView rootView;

    public final TextView dateText;

    public final ImageView switchIcon;

    public final LinearLayout vDateSwitch;

    /**
     * Kept as a plain View, so the layout may use any view class for this divider.
     */
    public final View vFirstDivider;

    public final TextView vFirstText;

    public final LinearLayout vFourthSwitch;

    public final LinearLayout vLimitSwitch;

    public final View vSecondDivider;

    public final TextView vSecondText;

    /**
     * vSwitch is one of five LinearLayout fields for switch areas. Each of them is checked
     * separately for presence, but none is checked for content.
     */
    public final LinearLayout vSwitch;

    public final LinearLayout vThirdSwitch;

    /**
     * The toggle is typed as the AppCompat SwitchCompat, so callers can use its checked-state API
     * directly.
     */
    public final SwitchCompat vToggle;

    public final LinearLayout vToggleLayout;

    public final TextView weekText;

    public ViewCalendarHeaderBinding(CalendarHeaderView rootView, TextView dateText, ImageView switchIcon, LinearLayout vDateSwitch, View vFirstDivider, TextView vFirstText, LinearLayout vFourthSwitch, LinearLayout vLimitSwitch, View vSecondDivider, TextView vSecondText, LinearLayout vSwitch, LinearLayout vThirdSwitch, SwitchCompat vToggle, LinearLayout vToggleLayout, TextView weekText) {
        this.rootView = rootView;
        this.dateText = dateText;
        this.switchIcon = switchIcon;
        this.vDateSwitch = vDateSwitch;
        this.vFirstDivider = vFirstDivider;
        this.vFirstText = vFirstText;
        this.vFourthSwitch = vFourthSwitch;
        this.vLimitSwitch = vLimitSwitch;
        this.vSecondDivider = vSecondDivider;
        this.vSecondText = vSecondText;
        this.vSwitch = vSwitch;
        this.vThirdSwitch = vThirdSwitch;
        this.vToggle = vToggle;
        this.vToggleLayout = vToggleLayout;
        this.weekText = weekText;
    }

    @Override
    @NonNull
    public CalendarHeaderView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewCalendarHeaderBinding bind(@NonNull View rootView) {

        // id records the resource being searched for at each step. Because every later lookup sits
        // inside the success branch of the one before it, a failure leaves id on exactly the view
        // that was missing.
        int id;
        id = ResourceIds2.date_text;
        TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (dateText != null) {
            id = ResourceIds2.switch_icon;
            ImageView switchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (switchIcon != null) {
                id = ResourceIds2.v_date_switch;
                LinearLayout vDateSwitch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (vDateSwitch != null) {
                    id = ResourceIds2.v_first_divider;
                    // This lookup has no cast, so it cannot throw ClassCastException whatever view
                    // type the layout holds under this id. A wrong type under any of the other ids
                    // does throw ClassCastException.
                    View vFirstDivider = ViewBindings.findChildViewById(rootView, id);
                    if (vFirstDivider != null) {
                        id = ResourceIds2.v_first_text;
                        TextView vFirstText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (vFirstText != null) {
                            id = ResourceIds2.v_fourth_switch;
                            LinearLayout vFourthSwitch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (vFourthSwitch != null) {
                                id = ResourceIds2.v_limit_switch;
                                LinearLayout vLimitSwitch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (vLimitSwitch != null) {
                                    id = ResourceIds2.v_second_divider;
                                    View vSecondDivider = ViewBindings.findChildViewById(rootView, id);
                                    if (vSecondDivider != null) {
                                        id = ResourceIds2.v_second_text;
                                        TextView vSecondText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (vSecondText != null) {
                                            id = ResourceIds2.v_switch;
                                            LinearLayout vSwitch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (vSwitch != null) {
                                                id = ResourceIds2.v_third_switch;
                                                LinearLayout vThirdSwitch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (vThirdSwitch != null) {
                                                    id = ResourceIds2.v_toggle;
                                                    // If the layout declares a plain Switch instead of
                                                    // SwitchCompat under v_toggle, this cast fails at
                                                    // runtime.
                                                    SwitchCompat vToggle = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
                                                    if (vToggle != null) {
                                                        id = ResourceIds2.v_toggle_layout;
                                                        LinearLayout vToggleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (vToggleLayout != null) {
                                                            id = ResourceIds2.week_text;
                                                            TextView weekText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (weekText != null) {
                                                                // Reached only when all fourteen lookups returned
                                                                // non-null. The cast of the root to
                                                                // CalendarHeaderView can still throw if the root is
                                                                // of another type.
                                                                return new ViewCalendarHeaderBinding((CalendarHeaderView) rootView, dateText, switchIcon, vDateSwitch, vFirstDivider, vFirstText, vFourthSwitch, vLimitSwitch, vSecondDivider, vSecondText, vSwitch, vThirdSwitch, vToggle, vToggleLayout, weekText);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message. For
        // example, if only week_text is missing, every earlier check passes and the message ends
        // with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewCalendarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCalendarHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and, when requested, attached afterwards, so bind always
        // receives the CalendarHeaderView root and not parent.
        View root = inflater.inflate(ResourceIdsLayout.view_calendar_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
