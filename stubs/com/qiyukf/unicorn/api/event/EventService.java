// Stand-in for the SDK's event service (com.qiyukf.unicorn.api.event.EventService, not served):
// closeSession asks the helpdesk, in the background, to close the session for the given reason.
package com.qiyukf.unicorn.api.event;

import com.qiyukf.TaskExecutor;
import com.qiyukf.YsfHttpClient;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

import java.util.HashMap;
import java.util.Map;

public final class EventService {

    private EventService() {
    }

    public static void closeSession(String sessionId, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("reason", reason);
        TaskExecutor.execute(() -> YsfHttpClient.postAsync("/webapi/user/closeSession", params, new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String result, Throwable exception) {
                AbsUnicornLog.i("EventService", "closeSession " + sessionId + " code= " + code + " result= " + result);
            }
        }));
    }
}
