package com.qiyukf.unicorn.ui.a2ui;

import android.widget.TextView;

import com.qiyukf.ValueHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DatePairAction implements A2uiCardView.DateListener {
    final A2uiCardView cardView;
    final Date baseDate;
    final String key;
    final String startKey;
    final String endKey;
    final TextView[] views;
    final String pattern;
    final String secondPattern;

    @Override
    public final void onDateChanged(Date date) {
        // The start is always the fixed base date and the end is the picked date. A null on either
        // side ignores the event.
        if (date == null || baseDate == null) {
            return;
        }
        Date date2 = baseDate;
        String displayStart = ValueHelper.sanitizePattern(
                A2uiCardView.lookupPattern(cardView, key));
        // Both ends use the same pattern looked up by key, formatted in Locale.US. A null pattern
        // gives an empty string.
        String startStr = displayStart == null
                ? "" : new SimpleDateFormat(displayStart, Locale.US).format(date2);
        String displayEnd = ValueHelper.sanitizePattern(
                A2uiCardView.lookupPattern(cardView, key));
        String endStr = displayEnd == null
                ? "" : new SimpleDateFormat(displayEnd, Locale.US).format(date);
        // When isChanged reports no change, the stored values and views stay as they are.
        if (!ValueHelper.isChanged(key, startStr, endStr)) {
            return;
        }
        A2uiCardView.putValue(cardView, startKey, startStr);
        A2uiCardView.putValue(cardView, endKey, endStr);
        A2uiCardView.bindText(views[0], cardView, startStr, pattern);
        A2uiCardView.bindText(views[1], cardView, endStr, secondPattern);
    }

    DatePairAction(A2uiCardView cardView, Date date, String key, String startKey, String endKey,
                   TextView[] textViewArr, String str, String str2) {
        this.cardView = cardView;
        this.baseDate = date;
        this.key = key;
        this.startKey = startKey;
        this.endKey = endKey;
        this.views = textViewArr;
        this.pattern = str;
        this.secondPattern = str2;
    }
}
