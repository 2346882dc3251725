/*
 * UiModule.write logs the given text under the "ui" tag, checked through Robolectric's captured
 * log, where any matching entry passes.
 */
package com.qiyukf;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UiModuleTest {

    @Test
    public void writesUnderTheUiModuleName() {
        UiModule.getInstance().write("dialog shown");
        assertTrue(ShadowLog.getLogsForTag("ui").stream().anyMatch(l -> l.msg.equals("dialog shown")));
    }
}
