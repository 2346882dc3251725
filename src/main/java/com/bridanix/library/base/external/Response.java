/*
 * Carries one result object back from a module, such as a Boolean.
 */
package com.bridanix.library.base.external;

/** A module's answer to a Request. */
public class Response {
    public final Object data;

    public Response(Object data) {
        this.data = data;
    }
}
