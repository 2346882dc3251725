/*
 * Turns a picked time into display text. It drops the milliseconds and formats with the sanitized
 * pattern. When the result counts as changed, it stores the text under key and shows it in the
 * TextView with the color from the card's colorProvider.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.widget.TextView;

import com.qiyukf.ValueHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class TimeTextAction implements A2uiCardView.DateListener {
    final String pattern;
    final TextView textView;
    final A2uiCardView cardView;
    final String key;

    @Override
    public final void onDateChanged(Date date) {
        if (date == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Milliseconds are zeroed, so a pattern that shows them prints zero.
        calendar.set(Calendar.MILLISECOND, 0);
        Date tickDate = calendar.getTime();
        String format = ValueHelper.sanitizePattern(pattern);
        String display;
        // A pattern that sanitizes to null yields empty text, which is stored and shown like any
        // other value.
        if (format == null) {
            display = "";
        } else {
            display = new SimpleDateFormat(format, Locale.US).format(tickDate);
        }
        if (!ValueHelper.isChanged(pattern, display)) {
            return;
        }
        A2uiCardView.setFieldValue(cardView, key, display);
        textView.setText(display);
        textView.setTextColor(cardView.colorProvider.resolveColor());
    }

    TimeTextAction(TextView textView, A2uiCardView cardView, String pattern, String key) {
        this.cardView = cardView;
        this.pattern = pattern;
        this.key = key;
        this.textView = textView;
    }
}
