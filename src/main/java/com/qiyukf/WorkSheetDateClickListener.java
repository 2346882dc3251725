/*
 * Opens a date-time picker for one work sheet field when clicked, bounded from 1900 to the end of
 * 2050 and formatted as year-month-day hour:minute. The chosen time is stored on the adapter in
 * milliseconds, and the formatted text becomes the value of the field keyed by its custom field
 * id.
 */
package com.qiyukf;

import android.view.View;

import com.qiyukf.unicorn.protocol.attach.notification.SelectWorkSheetDetailNotifyAttachment;
import com.qiyukf.unicorn.widget.timepicker.TimeSelector;

import java.util.Date;

final class WorkSheetDateClickListener implements View.OnClickListener {
    final WorkSheetFormAdapter owner;

    final SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem item;

    WorkSheetDateClickListener(WorkSheetFormAdapter owner, SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        String startDate = "1900-01-01 00:00:00";
        String endDate = "2050-12-31 00:00:00";
        boolean isAutoSelect = true;
        String pattern = "yyyy-MM-dd HH:mm";
        TimeSelector timeSelector = new TimeSelector(this.owner.context, new TimeSelector.ResultHandler() {
            @Override
            public final void handle(String time, Date date) {
                owner.selectedTime = date.getTime();
                WorkSheetDateClickListener.this.owner.setFieldValue(String.valueOf(WorkSheetDateClickListener.this.item.getCustomFieldId()), time);
            }
        }, startDate, endDate, true, true, true, true, isAutoSelect, pattern, item.getName());
        // The picker opens at the current time.
        timeSelector.setCurrentData(new Date());
        timeSelector.show();
    }
}
