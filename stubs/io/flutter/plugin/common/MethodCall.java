// Stand-in for the Flutter engine's method call: the method name that Dart invoked.
package io.flutter.plugin.common;

/**
 * Holds only the method name; Flutter's MethodCall also carries the call's arguments.
 */
public final class MethodCall {
    public final String method;

    public MethodCall(String method) {
        this.method = method;
    }
}
