// Stand-in for the IM SDK's private-server addresses (com.qiyukf.nimlib.sdk.ServerAddresses, not
// served).
package com.qiyukf.nimlib.sdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAddresses implements Serializable {
    /** The address-lookup (LBS) URL and the link server ("host:port") used without it. */
    public String lbs;
    public String defaultLink;

    public JSONObject toJson() throws JSONException {
        return new JSONObject().putOpt("lbs", lbs).putOpt("defaultLink", defaultLink);
    }
}
