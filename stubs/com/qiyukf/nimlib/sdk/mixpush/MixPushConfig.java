// Stand-in for the IM SDK's push settings (com.qiyukf.nimlib.sdk.mixpush.MixPushConfig, not
// served).
package com.qiyukf.nimlib.sdk.mixpush;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPushConfig implements Serializable {
    /** The certificate name that the Honor push token is registered under. */
    public String honorCertificateName;

    public JSONObject toJson() throws JSONException {
        return new JSONObject().putOpt("honorCertificateName", honorCertificateName);
    }
}
