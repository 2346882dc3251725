/*
 * Tests the HTTP DNS session layer against an HttpDnsServer whose address is passed through the
 * system property ysf.httpdns.servers. SessionManager and ServerSwitcher are singletons whose
 * state outlives a test. For that reason setUp resets the switcher, and each test sets a status
 * and restarts the manager before checking anything. A listener records every event the
 * EventDispatcher sends. Tests check the switcher's current level, whether the manager is
 * available, the events that were sent and the records that were saved. Refreshes finish on
 * another thread, so tests wait on a latch installed as the DnsCallbacks listener.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsSessionTest {
    /**
     * Shared singletons: each test calls restartIn or setStatus first so that it starts from a
     * known mode.
     */
    private final SessionManager manager = SessionManager.getInstance();
    private final ServerSwitcher switcher = ServerSwitcher.getInstance();
    /**
     * CopyOnWriteArrayList lets events be added from background threads while the test reads the
     * list.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /**
     * Kept in a field so tearDown removes the very instance setUp added.
     */
    private final EventDispatcher.Listener listener = events::add;
    private HttpDnsServer server;

    @Before
    public void setUp() throws Exception {
        server = new HttpDnsServer();
        // The code under test reads its DNS server list from this property. It is a
        // comma-separated list, as in aServerThatDoesNotAnswerIsPassedOver.
        System.setProperty("ysf.httpdns.servers", server.getAddress());
        EventDispatcher.getInstance().addListener(listener);
        switcher.reset();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("ysf.httpdns.servers");
        EventDispatcher.getInstance().removeListener(listener);
        // Clearing the listener keeps a latch from one test from being counted down by a late
        // update in the next.
        DnsCallbacks.getInstance().setListener(null);
    }

    private CountDownLatch awaitServersUpdated() {
        CountDownLatch updated = new CountDownLatch(1);
        // Must be installed before the refresh starts, otherwise a fast update could finish before
        // anyone waits for it.
        DnsCallbacks.getInstance().setListener(updated::countDown);
        return updated;
    }

    private void restartIn(int status) {
        // The status has to be set before restart, which picks the services and the route level
        // from it.
        manager.setStatus(status);
        manager.restart();
    }

    @Test
    public void refreshSavesPostsAndRoutesTheServerList() throws Exception {
        manager.setStatus(1);
        manager.setMode(1);
        CountDownLatch updated = awaitServersUpdated();
        manager.refresh();
        assertTrue(updated.await(10, TimeUnit.SECONDS));

        Context context = ContextHolder.getContext();
        // Saved records are keyed by the name of the current network type.
        SessionInfo saved = DnsServerManager.getInstance().queryByNetworkType(NetworkUtils.getNetworkTypeName(context));
        // The description is also the failure message, so a mismatch shows what was saved.
        assertTrue(saved.getDescription(), saved.getDescription().contains(server.getAddress()));
        assertEquals(1, saved.getType());
        assertEquals(1, saved.getLevel());
        // The saved SessionInfo is the first event sent.
        assertTrue(events.get(0) instanceof SessionInfo);
        assertEquals(1, switcher.getCurrentLevel());
        assertTrue(manager.isAvailable());
    }

    @Test
    public void eachModeAsksItsServicesAndSetsItsRoutes() {
        // Mode 2 asks the provider first, which does not mark the session ready.
        restartIn(2);
        // For statuses 2, 3 and 6 the route level equals the status. Only 3 and 6 leave the
        // manager available.
        assertEquals(2, switcher.getCurrentLevel());
        assertFalse(manager.isAvailable());
        restartIn(3);
        assertEquals(3, switcher.getCurrentLevel());
        assertTrue(manager.isAvailable());
        restartIn(6);
        assertEquals(6, switcher.getCurrentLevel());
        assertTrue(manager.isAvailable());

        events.clear();
        // Status 4 ends on level 5, is not available and sends no events. Level 5 is also where
        // the tests below end up when no server answers.
        restartIn(4);
        assertEquals(5, switcher.getCurrentLevel());
        assertFalse(manager.isAvailable());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aServerThatDoesNotAnswerIsPassedOver() throws Exception {
        HttpDnsServer gone = new HttpDnsServer();
        String goneAddress = gone.getAddress();
        // Starting and then closing a server gives an address where nothing listens.
        gone.close();
        // The dead server is listed first, so the manager has to move on to the live one.
        System.setProperty("ysf.httpdns.servers", goneAddress + "," + server.getAddress());
        restartIn(1);
        assertTrue(manager.isAvailable());
        // getServerIp(false) returns the live server, not the dead one listed before it.
        assertEquals(server.getAddress(), HttpDnsManager.getInstance().getServerIp(false));

        // With only a dead server, or an empty list, the result is the same: not available, level
        // 5, no events.
        for (String servers : new String[]{goneAddress, ""}) {
            System.setProperty("ysf.httpdns.servers", servers);
            events.clear();
            restartIn(1);
            assertFalse(manager.isAvailable());
            assertEquals(5, switcher.getCurrentLevel());
            assertTrue(events.isEmpty());
        }
    }

    @Test
    public void fetchResolvesHostsAndKeepsTheAnswersWithATtl() throws Exception {
        // put takes a host, a TTL and its addresses, and returns the server so calls chain.
        // c.example is never registered.
        server.put("a.example", 600, "10.0.0.1", "10.0.0.2").put("b.example", 0, "10.0.0.3");
        restartIn(1);
        List<SessionRecord> records = manager.fetchSessionMessages(Arrays.asList("a.example", "b.example", "c.example"));
        // c.example has no answer and is dropped, leaving a.example and b.example in request
        // order.
        assertEquals(2, records.size());
        assertEquals("a.example", records.get(0).getKey());
        // The record with TTL 600 is persistent; the one with TTL 0 is not.
        assertTrue(records.get(0).isPersistent());
        assertFalse(records.get(1).isPersistent());
        assertTrue(events.containsAll(records));

        CountDownLatch saved = new CountDownLatch(1);
        // Waits until a task queued after the fetch has run on TaskExecutor; the store reads below
        // rely on the saving being done by then.
        TaskExecutor.execute(saved::countDown);
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        android.content.SharedPreferences store = ContextHolder.getContext()
                .getSharedPreferences(SessionRecordStore.PREFS, Context.MODE_PRIVATE);
        // Only the persistent record is stored, as a JSON array of its addresses under the host
        // name.
        assertEquals("[\"10.0.0.1\",\"10.0.0.2\"]", store.getString("a.example", null));
        assertNull(store.getString("b.example", null));

        // A host with no answer gives an empty list, not null.
        assertTrue(manager.fetchSessionMessages(Arrays.asList("c.example")).isEmpty());
    }

    @Test
    public void withoutNetworkNothingIsAskedAndRefreshIsRetried() throws Exception {
        server.put("a.example", 600, "10.0.0.1");
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager)
                ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Keeps the current network so it can be restored later in the test.
        android.net.NetworkInfo network = ((ConnectivityManager) ContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The restart happens while a network is present; it is removed only afterwards.
        restartIn(1);
        connectivity.setActiveNetworkInfo(null);

        assertTrue(manager.fetchSessionMessages(Arrays.asList("a.example")).isEmpty());
        // With no network the fetch asks nothing. Its hosts are sent out as the last event, a
        // PendingFetchEvent.
        assertEquals(Arrays.asList("a.example"), ((PendingFetchEvent) events.get(events.size() - 1)).viewIds);

        String type = NetworkUtils.getNetworkTypeName(ContextHolder.getContext());
        // The record saved by hand must still be there after a refresh made without a network.
        DnsServerManager.getInstance().save(new SessionInfo(type, "kept", 1, 1));
        manager.refresh();
        assertEquals("kept", DnsServerManager.getInstance().queryByNetworkType(type).getDescription());

        connectivity.setActiveNetworkInfo(network);
        CountDownLatch updated = awaitServersUpdated();
        // Advancing the main looper by RetryScheduler.DELAY_MS runs the retried refresh, which now
        // has a network and releases the latch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RetryScheduler.DELAY_MS));
        assertTrue(updated.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void requestsThatComeTooFastMoveToTheNextRouteAndRestartStartsOver() {
        server.put("a.example", 600, "10.0.0.1");
        restartIn(2);
        // The times recorded at 1000 and 1500 move status 2's level 2 to level 1.
        switcher.recordRequest(1000);
        switcher.recordRequest(1500);
        assertEquals(1, switcher.getCurrentLevel());
        switcher.recordRequest(5000);
        switcher.recordRequest(9000);
        assertEquals(1, switcher.getCurrentLevel());
        // At 9500 the level drops from 1 to 5, where fetches return nothing.
        switcher.recordRequest(9500);
        assertEquals(5, switcher.getCurrentLevel());
        assertTrue(manager.fetchSessionMessages(Arrays.asList("a.example")).isEmpty());

        // A restart puts the level back to the status's own level, and fetching works again.
        restartIn(2);
        assertEquals(2, switcher.getCurrentLevel());
        assertEquals(1, manager.fetchSessionMessages(Arrays.asList("a.example")).size());
    }
}
