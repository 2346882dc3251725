package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.util.BackgroundTask;

final class SendTask extends BackgroundTask {

    final UnicornSession session;
    final String key;
    final RequestCallback listener;

    /**
     * Runs HttpClient.sendRequest for the session's conversation. The outcome reaches only the
     * listener, since this always returns null.
     */
    @Override
    protected final Object doInBackground(Object[] objArr) {
        HttpClient.sendRequest(this.session.conversationId, this.listener, this.key);
        return null;
    }

    SendTask(UnicornSession session, String k, RequestCallback requestCallback) {
        super("Unicorn-HTTP");
        this.session = session;
        this.key = k;
        this.listener = requestCallback;
    }
}
