/*
 * VideoServiceHelper looks up a VideoService through ServiceHelper and forwards version, command
 * and support queries to it. When no service is registered it falls back to false and 0.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qiyukf.basemodule.ServiceHelper;
import com.qiyukf.basemodule.interfaces.VideoService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoServiceHelperTest {

    @Before
    public void forgetTheLookup() {
        // serviceLoaded caches the lookup in a static field; resetting it and unregistering the
        // service makes each test look up afresh instead of reusing an earlier test's result.
        ReflectionHelpers.setStaticField(VideoServiceHelper.class, "serviceLoaded", null);
        ServiceHelper.register(VideoService.class, null);
    }

    @Test
    public void noModuleMeansNoVideo() {
        assertFalse(VideoServiceHelper.isVideoAvailable());
        assertEquals(0, VideoServiceHelper.getVideoVersion());
        // Without a service every query answers no, and the version is 0.
        assertFalse(VideoServiceHelper.isSupportVideo(RuntimeEnvironment.getApplication(), "a", "b", 1, "c"));
    }

    @Test
    public void forwardsToTheRegisteredService() {
        StringBuilder seen = new StringBuilder();
        ServiceHelper.register(VideoService.class, new VideoService() {
            public int getVideoVersion() {
                return 3;
            }

            public void receiveCmd(int code, String cmd) {
                seen.append(code).append(cmd);
            }

            public void openAnswerAndDialing(Context context, JSONObject info) {
            }

            public boolean isSupportVideo(Context c, String callee, String calleeAc, int type, String callerId) {
                // Answers true only for the "staff" callee with type 2, so the true result below
                // shows the arguments are passed through unchanged.
                return callee.equals("staff") && type == 2;
            }
        });
        assertTrue(VideoServiceHelper.isVideoAvailable());
        assertEquals(3, VideoServiceHelper.getVideoVersion());
        VideoServiceHelper.sendCmd(9, "hangup");
        // sendCmd hands the code and command to receiveCmd, which records them back to back.
        assertEquals("9hangup", seen.toString());
        assertTrue(VideoServiceHelper.isSupportVideo(RuntimeEnvironment.getApplication(), "staff", "x", 2, "me"));
    }
}
