/*
 * Robolectric tests that bind the real IPC service and drive HttpDnsScope and IpcClientBinder
 * through it. Binding callbacks are only queued on the main looper, so every connect or destroy is
 * followed by idle() before anything is checked. The listener set up in connectedScope appends
 * each lifecycle callback to the events list, which the tests compare in order. The tests cover
 * the scope's lifecycle, rebinding after the service is lost, routing messages by keeper name,
 * team events reaching observers, and lock ownership with a time-to-live.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Looper;

import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IpcServiceKeeperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records lifecycle callbacks in the order they fire; JUnit makes a new test instance per
     * test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void bindRealServices() {
        // Set before every test so Robolectric binds the actual service class, and cleared
        // afterwards so other test classes in the same JVM still get plain shadow services.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void plainServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    private static void idle() {
        // Runs every task pending on the main looper, which delivers the queued onServiceConnected
        // and onServiceDisconnected callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HttpDnsScope connectedScope() {
        HttpDnsScope scope = new HttpDnsScope(app);
        scope.setListener(new ConnectionCallback() {
            public void onStart() { events.add("start"); }
            public void onPause() { events.add("pause"); }
            public void onStop() { events.add("stop"); }
            public void onDestroy() { events.add("destroy"); }
        });
        scope.connect();
        // Without this idle the connection callback would not have run yet, and "start" would not
        // be in events.
        idle();
        return scope;
    }

    private IpcClientBinder connectedClient(String name) {
        IpcClientBinder client = new IpcClientBinder(app, new ServiceInfo(name));
        client.connect();
        idle();
        return client;
    }

    @Test
    public void attachStartsTheScopeAndDestroyEndsIt() {
        HttpDnsScope scope = connectedScope();
        assertEquals(Arrays.asList("start"), events);

        scope.destroy();
        idle();
        assertEquals(Arrays.asList("start", "pause", "stop", "destroy"), events);
        // After destroy the client drops its server reference, so getIpcServer returns null.
        assertNull(scope.ipcClient.get().getIpcServer());
    }

    @Test
    public void rebindsAfterTheServiceIsLost() {
        HttpDnsScope scope = connectedScope();
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        // Simulates the system losing the service by calling onServiceDisconnected on the most
        // recent connection directly.
        bound.get(bound.size() - 1).onServiceDisconnected(new ComponentName(app, IPCCommunicationAndroidService.class));
        idle();
        // Losing the service runs pause and stop but not destroy, and the rebind then fires start
        // again.
        assertEquals(Arrays.asList("start", "pause", "stop", "start"), events);
        assertTrue(scope.ipcClient.get().getIpcServer() != null);
    }

    @Test
    public void messageReachesTheOtherClientsKeeper() throws Exception {
        IpcClientBinder sender = connectedClient("a");
        IpcClientBinder receiver = connectedClient("b");
        List<IpcMessage> got = new ArrayList<>();
        receiver.addServiceKeeper(new ServiceKeeper().register("svc", (IpcReceiver) got::add));
        IpcMessage message = new IpcMessage(new IpcParams(sender.getServiceInfo(), null), new StringParcel("hi"));

        sender.getIpcServer().send("svc", message);
        // Nothing is registered under "other", so this send reaches no receiver and got keeps one
        // entry.
        sender.getIpcServer().send("other", message);
        assertEquals(Arrays.asList(message), got);

        receiver.destroy();
        // Once the receiver is destroyed its keeper no longer gets messages, so the count stays at
        // 1.
        sender.getIpcServer().send("svc", message);
        assertEquals(1, got.size());
    }

    @Test
    public void teamEventReachesTheScopesTeamCallback() throws Exception {
        connectedScope();
        IpcClientBinder sender = connectedClient("a");
        List<Object> updated = new ArrayList<>();
        ObserverDispatcher.Observer observer = updated::add;
        // True registers the observer; the matching false call below removes it so it does not
        // outlive this test.
        ObserverDispatcher.observe(TeamManager.OBSERVE_TEAM_UPDATE, observer, true);

        sender.getIpcServer().send(RemoteListener.TEAM_EVENTS,
                new IpcMessage(new IpcParams(sender.getServiceInfo(), null), new TeamEvent("team-1")));
        ObserverDispatcher.observe(TeamManager.OBSERVE_TEAM_UPDATE, observer, false);
        // The TeamEvent's id, "team-1", is what arrives at the team-update observer.
        assertEquals(Arrays.asList("team-1"), updated);
    }

    private static IpcMessage lock(ServiceInfo info, String owner) {
        Bundle extras = new Bundle();
        // The owner id and the time-to-live travel in the extras Bundle; the 1000 set here is the
        // lock lifetime in milliseconds, which the expiry test depends on.
        extras.putString("LOCK__SERVICE_UNIQUE_ID", owner);
        extras.putInt("LOCK__TTL", 1000);
        return new IpcMessage(new IpcParams(info, extras), new StringParcel("db"));
    }

    @Test
    public void lockIsRefusedToASecondOwnerUntilReleasedOrExpired() throws Exception {
        IpcClientBinder client = connectedClient("a");
        IpcServer server = client.getIpcServer();
        ServiceInfo info = client.getServiceInfo();

        assertTrue(server.tryLock(lock(info, "first")));
        // "first" holds the lock, so "second" can neither take it nor release it, and a failed
        // release leaves it with "first".
        assertFalse(server.tryLock(lock(info, "second")));
        assertFalse(server.release(lock(info, "second")));
        assertFalse(server.tryLock(lock(info, "second")));
        assertTrue(server.release(lock(info, "first")));
        // Once "first" releases, "second" can acquire.
        assertTrue(server.tryLock(lock(info, "second")));

        // Moves the looper clock 1001 ms forward, one past the 1000 ms time-to-live, so "second"'s
        // lock expires without any release and "first" can take it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        assertTrue(server.tryLock(lock(info, "first")));
    }

    @Test
    public void lockWithoutOwnerIdIsAnError() {
        IpcClientBinder client = connectedClient("a");
        IpcMessage message = new IpcMessage(new IpcParams(client.getServiceInfo(), new Bundle()), new StringParcel("db"));
        // The extras Bundle is empty, so the owner-id key is missing and tryLock throws instead of
        // returning false.
        assertThrows(IllegalArgumentException.class, () -> client.getIpcServer().tryLock(message));
    }
}
