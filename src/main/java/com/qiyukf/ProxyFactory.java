/*
 * Hands out one dynamic proxy per interface, created on the first request with a new
 * ProxyInvocationHandler and cached for all later calls.
 */
package com.qiyukf;

import java.lang.reflect.Proxy;
import java.util.HashMap;

public final class ProxyFactory {
    private final HashMap proxies = new HashMap<>();

    public final <T> T getProxy(Class<T> cls) {
        // Classes that are not interfaces throw IllegalArgumentException; lookup and creation
        // share one lock, so concurrent callers get the same instance.
        if (cls.isInterface()) {
            synchronized (this.proxies) {
                Object proxy = this.proxies.get(cls);
                if (proxy != null) {
                    return (T) proxy;
                }
                proxy = Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new ProxyInvocationHandler());
                this.proxies.put(cls, proxy);
                return (T) proxy;
            }
        }
        throw new IllegalArgumentException("only accept interface: " + cls);
    }
}
