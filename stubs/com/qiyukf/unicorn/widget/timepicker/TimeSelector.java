// Stand-in for the SDK's date-time picker (com.qiyukf.unicorn.widget.timepicker.TimeSelector, not
// served): a dialog with a date picker (and a time picker when the pattern has hours) kept within
// start..end; OK hands the picked time, formatted with the pattern, to the handler.
package com.qiyukf.unicorn.widget.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Builds a date-and-time dialog bounded by start and end, both parsed as yyyy-MM-dd HH:mm:ss or
 * rejected with IllegalArgumentException. setCurrentData clamps the initial time into that range.
 * The time picker appears only when the pattern contains H; otherwise OK reports midnight of the
 * picked day, and seconds are always zero.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time, Date date);
    }

    private final Context context;
    private final ResultHandler handler;
    private final String pattern;
    private final String title;
    private final long start;
    private final long end;
    private final Calendar current = Calendar.getInstance();

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate, boolean showYear,
                        boolean showMonth, boolean showDay, boolean showHour, boolean autoSelect, String pattern, String title) {
        this.context = context;
        this.handler = handler;
        this.pattern = pattern;
        this.title = title;
        this.start = parse(startDate);
        this.end = parse(endDate);
    }

    private static long parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    public void setCurrentData(Date date) {
        current.setTimeInMillis(Math.max(start, Math.min(end, date.getTime())));
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(start);
        datePicker.setMaxDate(end);
        datePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        content.addView(datePicker);
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(current.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(current.get(Calendar.MINUTE));
        if (pattern.contains("H")) {
            content.addView(timePicker);
        }
        new AlertDialog.Builder(context).setTitle(title).setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            pattern.contains("H") ? timePicker.getHour() : 0, pattern.contains("H") ? timePicker.getMinute() : 0);
                    Date date = picked.getTime();
                    handler.handle(new SimpleDateFormat(pattern, Locale.US).format(date), date);
                })
                .show();
    }
}
