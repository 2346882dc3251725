/*
 * Checks AnalyticsPlugin's replies through AnalyticsPluginExample.HostMessenger. Each test
 * attaches a fresh plugin, sends MethodCalls on buried_point_plugin and collects the replies in
 * order. One test sets the Android id and compares all seven answers. The other changes the
 * channel metadata, sends an unknown method, then detaches and checks the messenger's own null
 * reply.
 */
package app.analytics.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsPluginTest {

    private final AnalyticsPluginExample.HostMessenger messenger = new AnalyticsPluginExample.HostMessenger();
    private final AnalyticsPlugin plugin = new AnalyticsPlugin();
    private FlutterPlugin.FlutterPluginBinding binding;

    @Before
    public void attach() {
        Application app = RuntimeEnvironment.getApplication();
        binding = new FlutterPlugin.FlutterPluginBinding(app, messenger);
        plugin.onAttachedToEngine(binding);
    }

    /**
     * The list holds only replies given before each send returns, so a method that never replies
     * adds nothing.
     */
    private List<Object> send(String... methods) {
        List<Object> replies = new ArrayList<>();
        for (String method : methods) {
            messenger.send("buried_point_plugin", new MethodCall(method), replies::add);
        }
        return replies;
    }

    @Test
    public void answersEachMethod() {
        // Writes ANDROID_ID into Robolectric's secure settings so getDeviceId has "a1b2c3" to
        // return.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        // The expected order matches METHODS. The version code and the channel id are Integers;
        // the channel name is a String.
        assertEquals(Arrays.asList("Graphic", "com.bridanix.graphic", "a1b2c3", "1.1.1", 111, "1001", 1001),
                send(AnalyticsPluginExample.METHODS));
    }

    @Test
    public void defaultsUnknownMethodsAndDetach() {
        // No Android id gives "", a channel name that is no number gives id 0, an unknown method no reply.
        Application app = RuntimeEnvironment.getApplication();
        // Edits the installed package's metadata in place, so the plugin reads the channel
        // "store".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "store");
        assertEquals(Arrays.asList("", "store", 0), send("getDeviceId", "getChannelName", "getChannelId", "getFoo"));
        // Once detached, the host finds no handler and replies null itself.
        plugin.onDetachedFromEngine(binding);
        // A single null: the reply from the messenger, not from the plugin.
        assertEquals(Collections.singletonList(null), send("getPackageName"));
    }
}
