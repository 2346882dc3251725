/*
 * Turns a raw string response into a list of CustomField objects for the wrapped callback. A code
 * of 200 fills the list from the "result" array, and any other code is passed on as a failure.
 * Transport failures and exceptions are forwarded unchanged and then logged.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ModelResponseCallback implements RequestCallback {

    private final RequestCallback callback;
    private final List results;

    ModelResponseCallback(RequestCallback callback, ArrayList results) {
        this.callback = callback;
        // The caller's list is appended to and never cleared, so reusing one instance across
        // responses accumulates fields.
        this.results = results;
    }

    @Override
    public final void onSuccess(Object response) {
        String responseText = (String) response;
        AbsUnicornLog.i("YSFClient", "/webapi/user/getLeaveCustomfield content= " + responseText);
        JSONObject obj = JsonUtils.parse(responseText);
        int code = JsonUtils.getInt(obj, "code");
        if (code == 200) {
            JSONArray array = JsonUtils.getJsonArray(obj, "result");
            // A 200 without a "result" array still counts as success and hands over the list as it
            // stood.
            if (array == null) {
                callback.onSuccess(results);
            } else {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = JsonUtils.getJsonObject(array, i);
                    CustomField customField = new CustomField();
                    FieldParser.parse(jsonObject, customField);
                    results.add(customField);
                }

                callback.onSuccess(results);
            }
        } else {
            // The code from the body is forwarded as is, e.g. a body code of 500 reaches
            // onFailed(500).
            callback.onFailed(code);
            AbsUnicornLog.i("YSFClient", "getModelResponseList is error errorcode=" + code);
        }
    }

    @Override
    public final void onFailed(int code) {
        callback.onFailed(code);
        AbsUnicornLog.i("YSFClient", "getModelResponseList is error errorCode= " + code);
    }

    @Override
    public final void onException(Throwable throwable) {
        callback.onException(throwable);
        AbsUnicornLog.e("YSFClient", "getModelResponseList is exception", throwable);
    }
}
