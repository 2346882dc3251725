/*
 * Answers analytics requests from the module bus by writing one info line per event to Android's
 * log; other actions are not handled.
 */
package com.bridanix.library.analytics;

import android.os.BaseBundle;
import android.util.Log;

import com.bridanix.library.base.external.ExternalModule;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;

/** Analytics module: records click events (mob_info) and counted events (ummob_info) in the log. */
public class AnalyticsModule implements ExternalModule {
    public static final String NAME = "com.bridanix.library.analytics";
    static final String TAG = "Analytics";

    @Override
    public Response obtain(Request request) {
        BaseBundle p = request.params;
        String event;
        if ("mob_info".equals(request.action)) {
            // For example, page_name "home" and click_name "share" give "home: share"; a missing
            // key prints as "null".
            event = p.getString("page_name") + ": " + p.getString("click_name");
        } else if ("ummob_info".equals(request.action)) {
            // The parameters "eventId", "key" and "value" become "eventId: key=value".
            event = p.getString("eventId") + ": " + p.getString("key") + "=" + p.getString("value");
        } else {
            // Null tells BaseExternal's caller that no handler took this action.
            return null;
        }
        Log.i(TAG, request.action + " " + event);
        return new Response(true);
    }
}
