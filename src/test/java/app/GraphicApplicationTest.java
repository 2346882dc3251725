/*
 * Checks under Robolectric that the manifest's Application is GraphicApplication and that starting
 * it set up the SDK. It checks the local app key and helpdesk URL, that the application is both
 * UnicornCore's and ContextHolder's context, and that ScreenUtils reports a positive screen width.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qiyukf.ContextHolder;
import com.qiyukf.ScreenUtils;
import com.qiyukf.unicorn.UnicornCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphicApplicationTest {

    @Test
    public void hostStartsTheSdkFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GraphicApplication);
        assertEquals("graphic-local", UnicornCore.getAppKey());
        assertEquals("http://127.0.0.1:8480", UnicornCore.getOptions().unicornAddress.defaultUrl);
        assertSame(app, UnicornCore.getContext());
        assertSame(app, ContextHolder.getContext());
        assertTrue(ScreenUtils.getScreenWidth() > 0);
    }
}
