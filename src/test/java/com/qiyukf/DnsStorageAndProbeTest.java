/*
 * Tests for server-list storage per network type in DnsServerManager, the Parcel round trip of
 * SessionInfo, environment switching by flag in ServerEnvManager, and LatencyProbe ping results.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DnsStorageAndProbeTest {

    @Test
    public void savingAServerListAgainUpdatesItsRowAndKeepsItsCreationTime() {
        DnsServerManager servers = DnsServerManager.getInstance();
        SessionInfo first = new SessionInfo("WIFI", "a", 1, 1);
        // Only the first save has timestamp 1000. The second save for the same network type must
        // update description, type and level but keep that creation time.
        first.setTimestamp(1000);
        servers.save(first);
        servers.save(new SessionInfo("WIFI", "b", 2, 3));

        SessionInfo saved = servers.queryByNetworkType("WIFI");
        assertEquals("b", saved.getDescription());
        assertEquals(2, saved.getType());
        assertEquals(3, saved.getLevel());
        assertEquals(1000, saved.getTimestamp());
    }

    @Test
    public void aServerListKeepsItsOptionsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new SessionInfo("WIFI", "{}", 6, 0).writeToParcel(parcel, 0);
        // The parcel is rewound so reading starts where writing began.
        parcel.setDataPosition(0);
        SessionInfo read = SessionInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(6, read.getType());
        assertEquals(0, read.getLevel());
    }

    @Test
    public void flagFilesSwitchTheServerEnvironment() {
        ServerEnvManager.setServerFlag(1);
        assertTrue(ServerEnvManager.isTestServer());
        assertEquals(ServerConfig.ServerEnvType.TEST, ServerEnvManager.currentEnv);
        ServerEnvManager.setServerFlag(2);
        assertFalse(ServerEnvManager.isTestServer());
        ServerEnvManager.setServerFlag(0);
        assertEquals(ServerConfig.ServerEnvType.REL, ServerEnvManager.currentEnv);
        // After resetting to flag 0, no flag file may remain for any known code.
        for (int code : ServerEnvManager.flagCodes) {
            assertFalse(ServerEnvManager.getFlagFile(code).exists());
        }
    }

    @Test
    public void pingTimesAResolvableHostAndFailsOtherwise() {
        assertTrue(new LatencyProbe().pingHost("127.0.0.1") >= 0);
        // "[bad" cannot be resolved as a host, so the probe returns -1 instead of a time.
        assertEquals(-1, new LatencyProbe().pingHost("[bad"));
    }
}
