/*
 * Carries a bot's form to the dialog: what to show, and the callback that gets the outcome.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

import java.util.List;

/** A bot's form to fill in: its id and widget, title and field names, and who gets the outcome. */
final class FormRequest {

    final long id;
    final int widgetId;
    final String title;
    /**
     * The dialog makes one edit box per name, in this order.
     */
    final List<String> fields;
    /** 200 with the values (a JSON array) once the helpdesk took them, 400 when the user cancels. */
    final RequestCallbackWrapper<String> callback;

    FormRequest(long id, int widgetId, String title, List<String> fields, RequestCallbackWrapper<String> callback) {
        this.id = id;
        this.widgetId = widgetId;
        this.title = title;
        this.fields = fields;
        this.callback = callback;
    }
}
