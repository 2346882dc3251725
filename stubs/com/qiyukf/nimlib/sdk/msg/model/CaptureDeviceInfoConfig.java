// Stand-in for the IM SDK's device-info setting
// (com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig, not served).
package com.qiyukf.nimlib.sdk.msg.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureDeviceInfoConfig implements Serializable {
    /** Which device details the SDK may read. */
    public final boolean model;
    public final boolean osVersion;
    public final boolean network;

    public CaptureDeviceInfoConfig(boolean model, boolean osVersion, boolean network) {
        this.model = model;
        this.osVersion = osVersion;
        this.network = network;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("model", model).put("osVersion", osVersion).put("network", network);
    }
}
