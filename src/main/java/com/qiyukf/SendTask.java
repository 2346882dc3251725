/*
 * On a "Unicorn-HTTP" background task, sends an HTTP request for the session's conversation id
 * with the given key and listener. conversationId is read when the task runs, not when it is
 * built.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.util.BackgroundTask;

final class SendTask extends BackgroundTask {

    final UnicornSession session;
    final String key;
    final RequestCallback listener;

    @Override
    protected final Object doInBackground(Object[] params) {
        HttpClient.sendRequest(this.session.conversationId, this.listener, this.key);
        return null;
    }

    SendTask(UnicornSession session, String key, RequestCallback listener) {
        super("Unicorn-HTTP");
        this.session = session;
        this.key = key;
        this.listener = listener;
    }
}
