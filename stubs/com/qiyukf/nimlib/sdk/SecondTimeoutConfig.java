// Stand-in for the IM SDK's send-timeout setting (com.qiyukf.nimlib.sdk.SecondTimeoutConfig, not
// served).
package com.qiyukf.nimlib.sdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondTimeoutConfig implements Serializable {
    /** Seconds to wait for a sent message's acknowledgement. */
    public int timeout;

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("timeout", timeout);
    }
}
