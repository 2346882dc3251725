/*
 * show opens a FormDialog for the request, wired to a cancel callback and a submit listener.
 * submit disables the dialog's buttons, shows progress, builds the JSON body and posts it to the
 * bot form submit path. post runs the HTTP call on TaskExecutor's single thread and posts each
 * outcome back to the main thread, where SubmitResultCallback reads the code. The items stay on
 * the controller so handleSuccess can report them to the request's callback.
 */
package com.qiyukf;

import android.content.Context;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shows a bot's form and sends what the user fills in to the helpdesk. */
final class SubmitController {

    final Context context;
    final FormRequest request;
    FormDialog dialog;
    private ArrayList<String> items;

    SubmitController(Context context, FormRequest request) {
        this.context = context;
        this.request = request;
    }

    /**
     * show must run before submit, since submit uses dialog without a null check.
     */
    void show() {
        dialog = new FormDialog(context, request, new CancelCallback(request), new OwnerSubmitListener(this));
        dialog.show();
    }

    static void submit(SubmitController controller, int widgetId, ArrayList<String> items, String attachmentName, int status, long id) {
        // Stored before the post so that handleSuccess can report exactly what was sent.
        controller.items = items;
        controller.dialog.setButtonsEnabled(false);
        controller.dialog.showProgress(true);
        JSONObject body = new JSONObject();
        try {
            body.put("id", id).put("widgetId", widgetId).put("status", status).put("items", new JSONArray(items))
                    .put("attachmentName", attachmentName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post("/webapi/user/botform/submit", body, new SubmitResultCallback(controller));
    }

    static void handleSuccess(SubmitController controller) {
        if (controller.request.callback != null) {
            // The callback gets code 200 and the items as JSON; for example, items a and b give
            // ["a","b"].
            controller.request.callback.onResult(200, new JSONArray(controller.items).toString(), null);
        }
    }

    /** Posts JSON to the helpdesk off the main thread; the callback gets the answer's code there. */
    static void post(String path, JSONObject body, RequestCallbackWrapper<String> callback) {
        // The lambda only starts the asynchronous request. Its callbacks may run on another
        // thread, so each one hops to the main handler before touching the callback.
        TaskExecutor.execute(() -> YsfHttpClient.postJsonAsync(path, body.toString(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JsonUtils.parse(result);
                // A body that JsonUtils cannot parse is reported as code 500. Otherwise the
                // server's "code" field is used, so {"code":415} gives 415, and the raw body goes
                // along as the result.
                int code = json == null ? 500 : JsonUtils.getInt(json, "code");
                MainThreadHandler.getHandler().post(() -> callback.onResult(code, result, null));
            }

            @Override
            public void onFailed(int code) {
                MainThreadHandler.getHandler().post(() -> callback.onFailed(code));
            }

            @Override
            public void onException(Throwable exception) {
                MainThreadHandler.getHandler().post(() -> callback.onException(exception));
            }
        }));
    }
}
