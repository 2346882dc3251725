/*
 * Handles a picked date in one of two ways. In range mode it hands the whole range update to
 * bindDateRange. Otherwise it builds a start/end pair itself: the start is defaultDate when given,
 * else the picked date. Both are formatted with key's pattern, stored under startKey and endKey,
 * and shown in the first two views.
 */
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
    final List keys;
    final TextView[] views;
    final String startHint;
    final String endHint;
    final Date defaultDate;
    final String startKey;
    final String endKey;

    @Override
    public final void onDateChanged(Date date) {
        if (date == null) {
            return;
        }
        // Range mode passes everything, including the keys list, to bindDateRange and skips the
        // pair logic below.
        if (rangeMode) {
            A2uiCardView.bindDateRange(cardView, dataSource, key, keys,
                    views, date, startHint, endHint);
            return;
        }
        // With no defaultDate, start and end both come from the picked date, so with the same
        // pattern they format to the same text.
        Date startDate = defaultDate != null ? defaultDate : date;
        String startFormat = ValueHelper.sanitizePattern(
                A2uiCardView.lookupPattern(cardView, key));
        String startStr = startFormat == null
                ? "" : new SimpleDateFormat(startFormat, Locale.US).format(startDate);
        // A pattern that sanitizes to null gives an empty string for that end.
        String endFormat = ValueHelper.sanitizePattern(
                A2uiCardView.lookupPattern(cardView, key));
        String endStr = endFormat == null
                ? "" : new SimpleDateFormat(endFormat, Locale.US).format(date);
        // When nothing counts as changed, the method stops here. The updates below need views to
        // hold two entries.
        if (!ValueHelper.isChanged(key, startStr, endStr)) {
            return;
        }
        A2uiCardView.setFieldValue(cardView, startKey, startStr);
        A2uiCardView.setFieldValue(cardView, endKey, endStr);
        A2uiCardView.bindText(views[0], cardView, startStr, startHint);
        A2uiCardView.bindText(views[1], cardView, endStr, endHint);
    }

    DateRangeAction(A2uiCardView cardView, boolean rangeMode, ActionDataSource dataSource,
                    String key, List keys, TextView[] views, String startHint, String endHint,
                    Date defaultDate, String startKey, String endKey) {
        this.cardView = cardView;
        this.rangeMode = rangeMode;
        this.dataSource = dataSource;
        this.key = key;
        this.keys = keys;
        this.views = views;
        this.startHint = startHint;
        this.endHint = endHint;
        this.defaultDate = defaultDate;
        this.startKey = startKey;
        this.endKey = endKey;
    }
}
