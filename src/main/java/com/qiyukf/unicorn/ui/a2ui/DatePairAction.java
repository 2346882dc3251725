/*
 * Reacts to a picked date by storing a start/end pair. The fixed baseDate becomes the start and
 * the picked date the end, both formatted with the pattern found for key. The two strings are
 * written under startKey and endKey and shown in the first two views with their hints.
 */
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
    final String startHint;
    final String endHint;

    @Override
    public final void onDateChanged(Date date) {
        // Both dates are needed; if either is null, fields and views are left untouched.
        if (date == null || baseDate == null) {
            return;
        }
        // A pattern that sanitizes to null yields an empty string instead of a formatted date.
        String startFormat = ValueHelper.sanitizePattern(
                A2uiCardView.lookupPattern(cardView, key));
        String startStr = startFormat == null
                ? "" : new SimpleDateFormat(startFormat, Locale.US).format(baseDate);
        String endFormat = ValueHelper.sanitizePattern(
                A2uiCardView.lookupPattern(cardView, key));
        String endStr = endFormat == null
                ? "" : new SimpleDateFormat(endFormat, Locale.US).format(date);
        // When isChanged reports no change, neither the fields nor the views are updated.
        if (!ValueHelper.isChanged(key, startStr, endStr)) {
            return;
        }
        A2uiCardView.setFieldValue(cardView, startKey, startStr);
        A2uiCardView.setFieldValue(cardView, endKey, endStr);
        // views must hold at least two entries, for the start and end text.
        A2uiCardView.bindText(views[0], cardView, startStr, startHint);
        A2uiCardView.bindText(views[1], cardView, endStr, endHint);
    }

    DatePairAction(A2uiCardView cardView, Date baseDate, String key, String startKey, String endKey,
                   TextView[] views, String startHint, String endHint) {
        this.cardView = cardView;
        this.baseDate = baseDate;
        this.key = key;
        this.startKey = startKey;
        this.endKey = endKey;
        this.views = views;
        this.startHint = startHint;
        this.endHint = endHint;
    }
}
