// Stand-in for the Flutter engine's messenger between Dart and the platform: it carries each
// channel's messages to the handler set for that channel and the reply back (plain objects here,
// where the engine sends encoded bytes). The host implements it.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }

    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
