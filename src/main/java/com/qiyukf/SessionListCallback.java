/*
 * Passes the loaded list, with the owner, tag and listener captured at construction, to
 * SessionListManager.onListLoaded; the result code and throwable are not looked at, so failures
 * arrive there as whatever result was given.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

import java.util.ArrayList;

final class SessionListCallback extends RequestCallbackWrapper {
    final SessionListListener listener;
    final String tagName;
    final SessionListManager owner;

    SessionListCallback(SessionListManager myOwner, String mytagName, SessionListListener health) {
        this.owner = myOwner;
        this.tagName = mytagName;
        this.listener = health;
    }

    @Override
    public final void onResult(int code, Object result, Throwable throwable) {
        ArrayList list = (ArrayList)result;
        SessionListManager.onListLoaded(this.owner, this.tagName, this.listener, list);
    }
}
