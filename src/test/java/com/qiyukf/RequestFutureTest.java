/*
 * Feeds a RequestFuture two results and checks that only the first is kept and that the callback
 * fires once, when that first result arrives.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RequestFutureTest {

    @Test
    public void deliversItsFirstResultOnce() {
        AtomicInteger completed = new AtomicInteger();
        RequestFuture<String> future = new RequestFuture<>();
        future.setCallback(completed::incrementAndGet);
        future.setResult(200, "first", null);
        // This later result must be ignored: the code stays 200 and the counter stays at 1.
        future.setResult(500, "second", null);
        assertTrue(future.isDone());
        assertEquals(1, completed.get());
        assertEquals(200, future.getResult().code);
        assertEquals("first", future.getResult().data);
    }
}
