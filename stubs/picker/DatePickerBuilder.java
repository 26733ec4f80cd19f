// Stand-in for Android-PickerView's TimePickerBuilder / TimePickerView (the code imports it as picker.DatePickerBuilder),
// which no registry serves: written from the callers. build() gives a picker that shows the platform's DatePicker in a
// dialog under a title bar (cancel, title, confirm) and reports the chosen day; the wheel-styling setters (visible
// fields, labels, divider, wheel text colours and size, visible rows, line spacing) have no counterpart on the
// platform picker and change nothing.
package picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePickerBuilder {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();
    private String titleText = "";
    private String cancelText = "取消";
    private String confirmText = "确定";
    private int backgroundColor = Color.WHITE;
    private int titleBackgroundColor = Color.WHITE;
    private int titleColor = Color.BLACK;
    private int cancelColor = Color.BLACK;
    private int confirmColor = Color.BLACK;
    private Dialog dialog;
    private LinearLayout container;

    public DatePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DatePickerBuilder setVisibleFields(boolean[] fields) { return this; }
    public DatePickerBuilder setLabels(String year, String month, String day, String hours, String mins, String seconds) { return this; }
    public DatePickerBuilder setDividerColor(int color) { return this; }
    public DatePickerBuilder setCenterTextColor(int color) { return this; }
    public DatePickerBuilder setOuterTextColor(int color) { return this; }
    public DatePickerBuilder setContentTextSize(int size) { return this; }
    public DatePickerBuilder setItemVisibleCount(int count) { return this; }
    public DatePickerBuilder setLineSpacingMultiplier(float multiplier) { return this; }
    /**
     * The argument is ignored and show() always uses a Dialog, whereas Android-PickerView uses a
     * dialog only when this is true and otherwise attaches the picker to the bottom of the
     * activity's view.
     */
    public DatePickerBuilder setDialogMode(boolean dialogMode) { return this; }

    public DatePickerBuilder setDate(Calendar date) {
        if (date != null) this.date = date;
        return this;
    }

    public DatePickerBuilder setBackgroundColor(int color) { backgroundColor = color; return this; }
    public DatePickerBuilder setTitleBackgroundColor(int color) { titleBackgroundColor = color; return this; }
    public DatePickerBuilder setTitleText(String text) { titleText = text; return this; }
    public DatePickerBuilder setTitleColor(int color) { titleColor = color; return this; }
    public DatePickerBuilder setCancelText(String text) { cancelText = text; return this; }
    public DatePickerBuilder setCancelColor(int color) { cancelColor = color; return this; }
    public DatePickerBuilder setConfirmText(String text) { confirmText = text; return this; }
    public DatePickerBuilder setConfirmColor(int color) { confirmColor = color; return this; }

    /**
     * Returns this builder, whereas the library returns a separate TimePickerView; nothing is
     * built until show() runs.
     */
    public DatePickerBuilder build() {
        return this;
    }

    /** Shows the picker; confirm reports the chosen day at midnight and closes it, cancel only closes it. */
    public void show() {
        DatePicker picker = new DatePicker(context);
        picker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(titleBackgroundColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = label(cancelText, cancelColor);
        TextView title = label(titleText, titleColor);
        TextView confirm = label(confirmText, confirmColor);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(confirm);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(backgroundColor);
        container.addView(titleBar);
        container.addView(picker);
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(context);
        dialog.setContentView(root);
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            Calendar picked = new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            dialog.dismiss();
            listener.onTimeSelect(picked.getTime(), v);
        });
        dialog.show();
    }

    private TextView label(String text, int color) {
        TextView view = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    /**
     * Both getters give null until show() runs, whereas the library's picker in dialog mode has
     * its dialog and container once built.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainer() {
        return container;
    }
}
