/*
 * View binding for the calendar page: a nested scroll view root holding a day list, a header with
 * its own nested binding, a page-state wrapper and a week strip. bind looks up each required child
 * in a fixed order, binds the header view through ViewCalendarHeaderBinding, and throws naming the
 * first id it cannot find. inflate always inflates detached, optionally adds the root to the
 * parent, and binds it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.calendar.CalendarWeekView;
import com.melretra.qeubee.ui.gesture.ViewportNestedScrollView;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class FragmentCalendarBinding implements ViewBinding {
    /**
     * Root view, returned by getRoot. It is the view that bind was given, cast to
     * ViewportNestedScrollView.
     */
    public final ViewportNestedScrollView rootView;

    public final RecyclerView content;

    /**
     * Nested binding for the calendarHeader child, built inside bind.
     */
    public final ViewCalendarHeaderBinding header;

    public final PageStateLayout pageState;

    public final CalendarWeekView week;

    public FragmentCalendarBinding(ViewportNestedScrollView viewportNestedScrollView, RecyclerView recyclerView, ViewCalendarHeaderBinding viewCalendarHeaderBinding, PageStateLayout pageStateLayout, CalendarWeekView calendarWeekView) {
        this.rootView = viewportNestedScrollView;
        this.content = recyclerView;
        this.header = viewCalendarHeaderBinding;
        this.pageState = pageStateLayout;
        this.week = calendarWeekView;
    }

    /**
     * Order is list, header, state layout, week view. A miss at any step skips the later ones and
     * goes to the throw with id set to the child that failed.
     */
    public static FragmentCalendarBinding bind(View view) {
        int id = ResourceIds2.calendarList;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = ResourceIds2.calendarHeader;
            View headerView = ViewBindings.findChildViewById(view, id);
            if (headerView != null) {
                // The header binding is built as soon as the header view is found, before the
                // state layout and week view are checked. If a later lookup fails, this binding is
                // discarded along with the exception.
                ViewCalendarHeaderBinding bind = ViewCalendarHeaderBinding.bind(headerView);
                id = ResourceIds2.stateLayout;
                PageStateLayout pageStateLayout = (PageStateLayout) ViewBindings.findChildViewById(view, id);
                if (pageStateLayout != null) {
                    id = ResourceIds2.weekView;
                    CalendarWeekView calendarWeekView = (CalendarWeekView) ViewBindings.findChildViewById(view, id);
                    if (calendarWeekView != null) {
                        // The root cast fails with a ClassCastException if the layout root is not
                        // a ViewportNestedScrollView.
                        return new FragmentCalendarBinding((ViewportNestedScrollView) view, recyclerView, bind, pageStateLayout, calendarWeekView);
                    }
                }
            }
        }
        // The message reports the resource name of the last id assigned, which is always the id
        // whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentCalendarBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FragmentCalendarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToParent false and adds the root by hand, so the view passed to bind
        // is the calendar root and not viewGroup.
        View inflate = layoutInflater.inflate(ResourceIdsLayout.fragmentCalendar, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ViewportNestedScrollView getRoot() {
        return this.rootView;
    }
}
