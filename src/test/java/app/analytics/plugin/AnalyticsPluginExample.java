/*
 * Plays the Flutter host for AnalyticsPlugin. A map-backed BinaryMessenger stands in for the
 * engine, and the plugin is attached through a FlutterPluginBinding. Each name in METHODS is sent
 * as a MethodCall on the buried_point_plugin channel with its reply printed, then the plugin is
 * detached. AnalyticsPluginTest reuses HostMessenger and METHODS.
 */
package app.analytics.plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

/** The Flutter host's part: attaches the plug-in to a binding and sends it each method. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPluginExample {

    /**
     * AnalyticsPluginTest compares its replies in exactly this order.
     */
    static final String[] METHODS = {"getAppName", "getPackageName", "getDeviceId", "getVersionName",
            "getVersionCode", "getChannelName", "getChannelId"};

    /** The host's messenger: hands a channel's message to the handler set for that channel. */
    static class HostMessenger implements BinaryMessenger {
        /**
         * One handler per channel. Setting a channel again replaces its handler, and a null
         * handler leaves send with none.
         */
        private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

        @Override
        public void send(String channel, Object message, BinaryReply callback) {
            BinaryMessageHandler handler = handlers.get(channel);
            if (handler == null) {
                // With no handler the messenger answers null itself, which AnalyticsPluginTest
                // checks after detaching.
                callback.reply(null);
            } else {
                // The MethodCall object reaches the handler as is, with no codec step.
                handler.onMessage(message, callback);
            }
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            handlers.put(channel, handler);
        }
    }

    @Test
    public void run() {
        HostMessenger messenger = new HostMessenger();
        AnalyticsPlugin plugin = new AnalyticsPlugin();
        FlutterPlugin.FlutterPluginBinding binding =
                new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger);
        plugin.onAttachedToEngine(binding);
        for (String method : METHODS) {
            messenger.send("buried_point_plugin", new MethodCall(method),
                    reply -> System.out.println(method + " -> " + reply));
        }
        plugin.onDetachedFromEngine(binding);
    }
}
