/*
 * Copies an SDKOptions into an SDKConfig and checks both the copied fields and the JSON it writes.
 * In that JSON each option sits under a fixed key in which every capital letter of the option name
 * is split off by underscores, as KEY_IMPROVE_S_D_K_PROCESS_PRIORITY shows. A null options object
 * gives a null config rather than one filled with defaults.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.SecondTimeoutConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKConfigTest {

    @Test
    public void copiesOptionsAndWritesThemUnderFixedKeys() throws Exception {
        SDKOptions options = new SDKOptions();
        options.appKey = "key1";
        options.improveSDKProcessPriority = false;
        options.rollbackSQLCipher = true;
        options.secondTimeoutForSendMessage = new SecondTimeoutConfig();
        options.secondTimeoutForSendMessage.timeout = 7;
        options.captureDeviceInfoConfig = null;
        // Both booleans are set away from each other so the two checks below show each is copied
        // from its own option.
        SDKConfig config = SDKConfig.fromSdkOptions(options);

        assertFalse(config.improveSdkProcessPriority);
        assertTrue(config.rollbackSqlCipher);
        JSONObject json = config.toJson();
        assertEquals("key1", json.getString("KEY_APP_KEY"));
        assertFalse(json.getBoolean("KEY_IMPROVE_S_D_K_PROCESS_PRIORITY"));
        // A nested option object is written as its own JSON object, so the timeout is read one
        // level down.
        assertEquals(7, json.getJSONObject("KEY_SECOND_TIMEOUT_FOR_SEND_MESSAGE").getInt("timeout"));
        // Nulls are left out; useNtServer is never copied and keeps its default.
        assertFalse(json.has("KEY_CAPTURE_DEVICE_INFO_CONFIG"));
        assertFalse(json.has("KEY_SERVER_CONFIG"));
        assertTrue(json.getBoolean("KEY_USE_NT_SERVER"));
    }

    @Test
    public void noOptionsGiveNoConfig() {
        // A null SDKOptions gives null instead of throwing, so callers must check the result.
        assertNull(SDKConfig.fromSdkOptions(null));
    }
}
