/*
 * Builds a request through RequestBuilder, lets it run on the builder's pool, and checks on the
 * test thread that the listener got a request carrying the method, url, timeout and attributes
 * given to the builder.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    @Test
    public void builtRequestReachesItsHandlerOnThePool() throws Exception {
        BlockingQueue<Request> handled = new LinkedBlockingQueue<>();
        // Setting attribute 2 to null after "b" removes it, which the null check below relies on.
        RequestBuilder builder = new RequestBuilder().setAttribute(1, "a").setAttribute(2, "b").setAttribute(2, null).setTimeout(500);
        builder.setListener(handled::add);
        builder.createRequest(1, "/path").start();
        // The handler runs on a pool thread, so the test blocks for up to five seconds; a null
        // here fails at the next line.
        Request request = handled.poll(5, TimeUnit.SECONDS);
        assertEquals("/path", request.getUrl());
        assertEquals(1, request.getMethod());
        assertEquals(500, request.getTimeout());
        assertEquals("a", request.getAttribute(1));
        assertNull(request.getAttribute(2));
        builder.shutdown();
    }
}
