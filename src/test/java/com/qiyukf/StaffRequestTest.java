/*
 * Drives StaffSessionManager.requestStaff through a fake host processor installed on the global
 * SDK options and checks how the host's answer decides the stored staff request. A success answer
 * replaces the entry and with it the human-only flag, while no host or an error answer keeps the
 * caller's flag. An intercept reverts the session through the callback given to the manager,
 * unless that session already has a request out, and each session keeps only its first request.
 * Because the processor lives on shared static options, noHost clears it after every test.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class StaffRequestTest {

    /**
     * Session ids the manager reverts, in order, collected through the callback passed to its
     * constructor.
     */
    final List<String> reverted = new ArrayList<>();
    final StaffSessionManager manager = new StaffSessionManager(reverted::add);

    /** The host answers the request-staff event with the given action. */
    void host(Consumer<EventCallback> answer) {
        UnicornCore.getOptions().sdkEvents = new SDKEvents();
        // The factory hands out a processor only for the request-staff event type and null for any
        // other, so other events behave as if no host were set.
        UnicornCore.getOptions().sdkEvents.eventProcessFactory = type -> type != StaffSessionManager.EVENT_REQUEST_STAFF ? null
                : new UnicornEventBase<RequestStaffEntry>() {
                    @Override
                    public void onEvent(RequestStaffEntry entry, Context context, EventCallback callback) {
                        answer.accept(callback);
                    }

                    @Override
                    public boolean onDenyEvent(Context context, RequestStaffEntry entry) {
                        return false;
                    }

                    @Override
                    public void onGrantEvent(Context context, RequestStaffEntry entry) {
                    }
                };
    }

    @After
    public void noHost() {
        // The options are static and shared across tests; leaving sdkEvents set would hand a later
        // test this test's host.
        UnicornCore.getOptions().sdkEvents = null;
    }

    @Test
    public void hostAnswerDecidesTheRequest() {
        RequestStaffEntry entry = new RequestStaffEntry(false);
        host(callback -> callback.onProcessEventSuccess(entry));
        manager.requestStaff("s1", true);
        assertSame(entry, manager.getRequest("s1").getRequestStaffEntry());
        // The entry built with false overrides the true passed to requestStaff, and status 1 is
        // what a successful answer leaves.
        assertFalse(manager.getRequest("s1").isHumanOnly());
        assertEquals(1, manager.getStatus("s1"));
    }

    @Test
    public void withoutAnAnswerTheCallersFlagStays() {
        // Made before host is called, so this request meets no processor at all.
        manager.requestStaff("none", true);
        host(EventCallback::onPorcessEventError);
        manager.requestStaff("error", true);
        for (String id : new String[]{"none", "error"}) {
            assertNull(manager.getRequest(id).getRequestStaffEntry());
            assertTrue(manager.getRequest(id).isHumanOnly());
        }
    }

    @Test
    public void oneRequestPerSession() {
        manager.requestStaff("s2", true);
        StaffSession first = manager.getRequest("s2");
        manager.requestStaff("s2", false);
        // The second call neither replaces nor rebuilds the request already held for the session.
        assertSame(first, manager.getRequest("s2"));
    }

    @Test
    public void interceptRevertsUnlessARequestIsOut() {
        host(EventCallback::onInterceptEvent);
        manager.requestStaff("s3", true);
        assertEquals(List.of("s3"), reverted);
        assertNull(manager.getRequest("s3"));

        host(EventCallback::onNotPorcessEvent);
        manager.requestStaff("s4", true);
        host(EventCallback::onInterceptEvent);
        // s4 already has a request from the not-processed answer, so this intercept leaves the
        // reverted list unchanged.
        manager.requestStaff("s4", true);
        assertEquals(List.of("s3"), reverted);
    }
}
