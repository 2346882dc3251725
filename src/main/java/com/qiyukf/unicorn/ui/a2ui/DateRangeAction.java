package com.qiyukf.unicorn.ui.a2ui;

import android.widget.TextView;

import com.qiyukf.ActionDataSource;
import com.qiyukf.ValueHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class DateRangeAction implements A2uiCardView.DateListener {
    final A2uiCardView cardView;
    final boolean rangeMode;
    final ActionDataSource dataSource;
    final String key;
    final List listeners;
    final TextView[] views;
    final String pattern;
    final String secondPattern;
    final Date defaultDate;
    final String startKey;
    final String endKey;

    @Override
    public final void onDateChanged(Date date) {
        if (date == null) {
            return;
        }
        // Range mode hands the whole update to bindDateRange.
        if (rangeMode) {
            A2uiCardView.bindDateRange(cardView, dataSource, key, listeners,
                    views, date, pattern, secondPattern);
            return;
        }
        // In single mode the start uses the default date when one is set. Otherwise both ends
        // format the same picked date.
        Date date2 = defaultDate != null ? defaultDate : date;
        String displayStart = ValueHelper.sanitizePattern(
                A2uiCardView.lookupPattern(cardView, key));
        // A pattern that is null after sanitizing yields an empty string. Locale.US keeps digits
        // and month names independent of the device locale.
        String startStr = displayStart == null
                ? "" : new SimpleDateFormat(displayStart, Locale.US).format(date2);
        String displayEnd = ValueHelper.sanitizePattern(
                A2uiCardView.lookupPattern(cardView, key));
        String endStr = displayEnd == null
                ? "" : new SimpleDateFormat(displayEnd, Locale.US).format(date);
        // When isChanged reports no change, nothing is stored and the views are not re-bound.
        if (!ValueHelper.isChanged(key, startStr, endStr)) {
            return;
        }
        // Both values are stored before the views are re-bound.
        A2uiCardView.putValue(cardView, startKey, startStr);
        A2uiCardView.putValue(cardView, endKey, endStr);
        A2uiCardView.bindText(views[0], cardView, startStr, pattern);
        A2uiCardView.bindText(views[1], cardView, endStr, secondPattern);
    }

    DateRangeAction(A2uiCardView cardView, boolean isRange, ActionDataSource actionDataSource,
                    String str, List list, TextView[] textViewArr, String str2, String str3,
                    Date defaultDate, String startKey, String endKey) {
        this.cardView = cardView;
        this.rangeMode = isRange;
        this.dataSource = actionDataSource;
        this.key = str;
        this.listeners = list;
        this.views = textViewArr;
        this.pattern = str2;
        this.secondPattern = str3;
        this.defaultDate = defaultDate;
        this.startKey = startKey;
        this.endKey = endKey;
    }
}
