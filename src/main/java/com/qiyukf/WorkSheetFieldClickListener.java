/*
 * On every click, opens a new field dialog for the work sheet field item bound at construction.
 * The dialog is built with the adapter's context, and the adapter is registered as its listener.
 */
package com.qiyukf;

import android.view.View;

import com.qiyukf.unicorn.protocol.attach.notification.SelectWorkSheetDetailNotifyAttachment;

final class WorkSheetFieldClickListener implements View.OnClickListener {
    final SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem fieldItem;
    final WorkSheetFormAdapter adapter;

    WorkSheetFieldClickListener(WorkSheetFormAdapter formAdapter, SelectWorkSheetDetailNotifyAttachment.WorkSheetAppendFieldItem item) {
        this.adapter = formAdapter;
        this.fieldItem = item;
    }

    @Override
    public final void onClick(View view) {
        WorkSheetFieldDialog dialog = new WorkSheetFieldDialog(this.adapter.context, this.fieldItem);
        dialog.setListener(this.adapter);
        dialog.show();
    }
}
