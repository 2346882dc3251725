/*
 * Immutable message for the module bus, naming the target module, the action and the parameter
 * bundle.
 */
package com.bridanix.library.base.external;

import android.os.BaseBundle;

/** A call to the module named {@code module}: its action and parameters. */
public class Request {
    public final String module;
    public final String action;
    public final BaseBundle params;

    public Request(String module, String action, BaseBundle params) {
        this.module = module;
        this.action = action;
        // The bundle is kept as given, so any later change the caller makes to it is seen by the
        // module.
        this.params = params;
    }

    /**
     * Same as calling the constructor.
     */
    public static Request newInstance(String module, String action, BaseBundle params) {
        return new Request(module, action, params);
    }
}
