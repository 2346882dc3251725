/*
 * Robolectric tests for ProxyFactory: it hands out a single cached proxy per interface, the proxy
 * answers every method with the type's default value, and a class that isn't an interface is
 * refused.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyFactoryTest {

    interface Api {
        int count();

        boolean enabled();

        String name();

        void fire();
    }

    @Test
    public void oneCachedProxyPerInterfaceAnsweringDefaults() {
        ProxyFactory factory = new ProxyFactory();
        Api api = factory.getProxy(Api.class);
        // A second request for the same interface returns the very same instance.
        assertSame(api, factory.getProxy(Api.class));
        assertEquals(0, api.count());
        assertFalse(api.enabled());
        assertNull(api.name());
        // The proxy returns 0, false and null for int, boolean and reference returns, and a void
        // call does nothing.
        api.fire();
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesClasses() {
        // String is a class, not an interface, so the factory throws IllegalArgumentException.
        new ProxyFactory().getProxy(String.class);
    }
}
