// Stand-in for the SDK's host-event handler (com.qiyukf.unicorn.api.event.UnicornEventBase, not
// served): the host app implements it to handle an event (such as a permission request) first.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {

    void onEvent(T entry, Context context, EventCallback callback);

    /** True when the host has told the user itself, so the SDK shows no toast. */
    boolean onDenyEvent(Context context, T entry);

    void onGrantEvent(Context context, T entry);
}
