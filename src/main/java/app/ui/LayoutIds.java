/*
 * Holds the ids of the layouts the code inflates as static int constants copied from R.layout. A
 * field either keeps the snake_case resource name or uses a camelCase name for it.
 */
package app.ui;

import com.melretra.qeubee.mobile.R;

/** Layout resources the code inflates, each the R field of its layout. */
public abstract class LayoutIds {
    /**
     * confirmDialog, optionDialog and plainDialog copy confirm_dialog, option_dialog and
     * plain_dialog. qb_confirm_dialog and qb_tip_dialog are different layouts.
     */
    public static final int confirmDialog = R.layout.confirm_dialog;
    public static final int custom_tab_textview = R.layout.custom_tab_textview;
    public static final int item_calendar_week_day = R.layout.item_calendar_week_day;
    public static final int item_content_cell = R.layout.item_content_cell;
    public static final int item_header_cell = R.layout.item_header_cell;
    public static final int item_label_value = R.layout.item_label_value;
    public static final int item_marker_line = R.layout.item_marker_line;
    public static final int item_row_header_cell = R.layout.item_row_header_cell;
    /**
     * layoutChartPointMarker and layout_chart_point_marker both copy
     * R.layout.layout_chart_point_marker, so they hold one id. Editing that layout changes what
     * both fields inflate.
     */
    public static final int layoutChartPointMarker = R.layout.layout_chart_point_marker;
    /**
     * layoutChartTooltip and layout_chart_tooltip are likewise the same id,
     * R.layout.layout_chart_tooltip.
     */
    public static final int layoutChartTooltip = R.layout.layout_chart_tooltip;
    public static final int layout_chart_marker = R.layout.layout_chart_marker;
    public static final int layout_chart_minute_tooltip = R.layout.layout_chart_minute_tooltip;
    public static final int layout_chart_minute_tooltip_field = R.layout.layout_chart_minute_tooltip_field;
    public static final int layout_chart_point_marker = R.layout.layout_chart_point_marker;
    public static final int layout_chart_tooltip = R.layout.layout_chart_tooltip;
    public static final int layout_header_scroll = R.layout.layout_header_scroll;
    public static final int layout_line_chart = R.layout.layout_line_chart;
    public static final int optionDialog = R.layout.option_dialog;
    public static final int plainDialog = R.layout.plain_dialog;
    public static final int popup_calendar_month = R.layout.popup_calendar_month;
    public static final int progress_dialog = R.layout.progress_dialog;
    public static final int qb_confirm_dialog = R.layout.qb_confirm_dialog;
    public static final int qb_tip_dialog = R.layout.qb_tip_dialog;
    public static final int title_bar = R.layout.title_bar;
    public static final int view_calendar_week = R.layout.view_calendar_week;
    public static final int view_label_value_flow = R.layout.view_label_value_flow;
    public static final int view_page_state_layer = R.layout.view_page_state_layer;
    /**
     * Fields are sorted by name, not grouped by screen.
     */
    public static final int widget_table_view = R.layout.widget_table_view;
}
