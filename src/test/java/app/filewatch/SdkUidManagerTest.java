/*
 * Checks that SdkUidManager.getSdkUid builds a 40-digit upper-case hex id, stores it in shared
 * preferences and returns the same value again. It also checks that a false flag in another
 * preferences file makes the call return an empty string.
 */
package app.filewatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkUidManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void buildsHashesAndKeepsTheUid() {
        String uid = SdkUidManager.getSdkUid(app);
        // Forty upper-case hex digits is the length of a 160-bit digest in hex.
        assertTrue(uid, uid.matches("[0-9A-F]{40}"));
        assertEquals(uid, app.getSharedPreferences("tsui", 0).getString("tsui", ""));
        assertEquals(uid, SdkUidManager.getSdkUid(app));
    }

    @Test
    public void switchedOffGivesEmpty() {
        app.getSharedPreferences("sai", 0).edit().putBoolean("sui", false).commit();
        assertEquals("", SdkUidManager.getSdkUid(app));
    }
}
