/*
 * Wraps a RequestCallback and turns the raw JSON text of a success into either the result array or
 * a failure code. Failures and exceptions pass straight through to the delegate.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class JsonResultCallback implements RequestCallback {

    final RequestCallback delegate;

    @Override
    public final void onSuccess(Object result) {
        String text = (String) result;
        AbsUnicornLog.i("YSFClient", "服务端返回未读消息的 json= " + text);
        JSONObject json = JsonUtils.parse(text);
        // Text that does not parse is reported as failure 500.
        if (json == null) {
            delegate.onFailed(500);
        } else if (JsonUtils.getInt(json, "code") == 200) {
            JSONArray array = JsonUtils.getJsonArray(json, "result");
            delegate.onSuccess(array);
        } else {
            // A parsed body whose code is not 200 forwards that code; for example, a code of 404
            // in the body gives onFailed(404).
            delegate.onFailed(JsonUtils.getInt(json, "code"));
        }
    }

    @Override
    public final void onFailed(int code) {
        delegate.onFailed(code);
    }

    @Override
    public final void onException(Throwable exception) {
        delegate.onException(exception);
    }

    JsonResultCallback(RequestCallback callback) {
        delegate = callback;
    }
}
