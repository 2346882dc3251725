/*
 * Answers every proxied call with nothing: the default value of the method's return type.
 */
package com.qiyukf;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** Proxy without an implementation: each call returns the default of its return type (null, 0, false). */
final class ProxyInvocationHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Class<?> type = method.getReturnType();
        // A one-element primitive array starts zeroed, so element 0 is the type's default, boxed;
        // void is excluded because no void array can be made.
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
