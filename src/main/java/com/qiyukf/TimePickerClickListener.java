/*
 * When clicked, opens a date-time picker for one leave-message field and writes the chosen time
 * back to the owner. Nothing happens while the owner reports clicks blocked.
 */
package com.qiyukf;

import android.view.View;

import com.qiyukf.unicorn.widget.timepicker.TimeSelector;

import java.util.Date;

final class TimePickerClickListener implements View.OnClickListener {

    final LeaveMessageForm.Field item;
    final SelectionCallback owner;

    @Override
    public final void onClick(View v) {
        if (SelectionCallback.isClickBlocked(owner)) {
            return;
        }
        TimeSelector selector = new TimeSelector(owner.context, new TimeSelector.ResultHandler() {
            @Override
            public final void handle(String time, Date date) {
                // Stores the epoch milliseconds on the owner and writes the yyyy-MM-dd HH:mm text
                // to the field with the item's id.
                owner.selectedTime = date.getTime();
                owner.setFieldValue(item.getId(), time);
            }
        }, "1900-01-01 00:00:00", "2050-12-31 00:00:00", true, true, true, true, true, "yyyy-MM-dd HH:mm", item.getName());
        selector.setCurrentData(new Date());
        selector.show();
    }

    TimePickerClickListener(SelectionCallback owner, LeaveMessageForm.Field item) {
        this.owner = owner;
        this.item = item;
    }
}
