/*
 * Opens a date picker preset from initDateTime in yyyy-MM-dd form and writes the chosen date into
 * the given TextView. The date callback and the clear button both go through confirm. confirm sets
 * the text before telling the optional listener, so the listener always finds the TextView already
 * updated.
 */
package cn.brilelix.partybuild.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择（调用处都只选日期）：确定后写回 TextView，"清除" 清空；结果另回调 ConfirmClickListener（1 确定，0 清除）
 */
public class ViewDateTimePickDialog {
    private final Activity activity;
    private final String initDateTime;
    private ConfirmClickListener mClickListener;

    public ViewDateTimePickDialog(Activity activity, String initDateTime) {
        this(activity, true, false, initDateTime);
    }

    public ViewDateTimePickDialog(Activity activity, boolean showDate, boolean showTime, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public void setClickListener(ConfirmClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void dateTimePicKDialog(final TextView textView) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final Calendar cal = Calendar.getInstance();
        try {
            // A null or unparsable initial value leaves the calendar at the current date; both
            // exceptions are swallowed.
            cal.setTime(sdf.parse(initDateTime));
        } catch (ParseException | NullPointerException ignored) {
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            // The picker's month is 0-based like Calendar's, so it passes straight in. The same
            // captured calendar that preset the picker is reused here.
            cal.set(year, month, day);
            confirm(textView, sdf.format(cal.getTime()), 1);
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // The neutral button clears the text and reports an empty string with code 0.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "清除", (d, which) -> confirm(textView, "", 0));
        dialog.show();
    }

    private void confirm(TextView textView, String value, int code) {
        textView.setText(value);
        if (mClickListener != null) mClickListener.onConfirmClickListener(value, code);
    }

    public interface ConfirmClickListener {
        void onConfirmClickListener(String string, int i);
    }
}
