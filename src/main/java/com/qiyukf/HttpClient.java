/*
 * Builds the parameters for the SDK's helpdesk web API calls and passes them, with a callback, to
 * YsfHttpClient's asynchronous GET or POST. Replies reach callers directly or through
 * JsonResultCallback and ModelResponseCallback, which turn the reply into a JSONArray or a list of
 * models. startInitApp is the init entry point: it runs InitAppTask, and the result is only
 * logged.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The SDK's calls to the helpdesk's web API, sent through YsfHttpClient. */
public final class HttpClient {

    private HttpClient() {
    }

    /** At the SDK's init: registers the app with the helpdesk in the background; the answer is logged. */
    public static void startInitApp() {
        new InitAppTask(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String result, Throwable exception) {
                AbsUnicornLog.i("YSFClient", "initApp code= " + code + " result= " + result);
            }
        }).execute();
    }

    /**
     * Sent as a POST; the caller's callback is passed on as it is, with no wrapper.
     */
    static void initApp(String appKey, String packageName, String version, long templateId, RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("packageName", packageName);
        params.put("version", version);
        // Converted because every value in the parameter map is a String.
        params.put("templateId", String.valueOf(templateId));
        YsfHttpClient.postAsync("/webapi/sdk/initApp", params, callback);
    }

    /** The conversation's unread messages: a JSONArray to the callback. */
    static void sendRequest(String conversationId, RequestCallback callback, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("conversationId", conversationId);
        params.put("key", key);
        // The caller's callback is wrapped, so it receives the parsed array rather than the raw
        // reply.
        YsfHttpClient.getAsync("/webapi/user/unreadMessages", params, new JsonResultCallback(callback));
    }

    /** The leave-message form's custom fields: a list of CustomField to the callback. */
    public static void getLeaveCustomFields(String appKey, RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", appKey);
        // Only the app key is sent; the fresh list goes to ModelResponseCallback together with the
        // caller's callback.
        YsfHttpClient.getAsync("/webapi/user/getLeaveCustomfield", params, new ModelResponseCallback(callback, new ArrayList()));
    }
}
