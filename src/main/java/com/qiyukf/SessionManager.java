/*
 * Holds one process-wide session state (status, mode, pending flag, session and request ids) and
 * drives server lookup from it. startSession and refresh stamp a new random session id and hand it
 * to a SessionRequestTask on a background job. reconnect maps mode to a DNS requester, asks it for
 * servers and publishes the result to the server manager, event dispatcher, switcher and
 * callbacks. fetchSessionMessages uses the same mode mapping to resolve view ids into session
 * records, saving persistent ones and stamping the rest with the current status.
 */
package com.qiyukf;

import android.os.SystemClock;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public final class SessionManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SessionManager instance = null;
    /**
     * Set by markReady and cleared at the start of reconnect; isAvailable reports it only when
     * status and mode do not decide first.
     */
    private boolean pending = false;
    String sessionId = "";
    private String requestId = "";
    /**
     * Status and mode both start at 4, so a fresh manager is unavailable and reconnect returns
     * without a lookup until setStatus moves status off 4 and 5.
     */
    int status = 4;
    int mode = 4;

    private boolean needsRefresh = true;

    private SessionManager() {
    }

    static void startSession(SessionManager manager) {
        // The id is stored on the manager and passed to the task in one step, so the task carries
        // the id that was current when it started.
        String id = manager.sessionId = UUID.randomUUID().toString();
        new BackgroundJob(new SessionRequestTask(manager, id)).start();
    }

    final void reconnect() {
        DnsRequester requester = null;
        this.pending = false;
        if (this.status == 5 || this.status == 4) {
            return;
        }

        int mode = this.mode;
        // mode values start at 1; 0 is invalid
        if (mode == 0) {
            // throw null raises a NullPointerException.
            throw null;
        }
        // Mode becomes a zero-based ordinal: mode 1 picks the primary requester, 2 the secondary,
        // 3 the tertiary and 6 the fallback; any other mode leaves requester null. For example,
        // mode 3 gives ordinal 2 and a TertiaryDnsRequester.
        int ordinal = mode - 1;
        if (ordinal == 0) {
            requester = new PrimaryDnsRequester();
        } else if (ordinal == 1) {
            requester = new SecondaryDnsRequester();
        } else if (ordinal != 2) {
            if (ordinal == 5) {
                requester = new FallbackDnsRequester();
            }
        } else {
            requester = new TertiaryDnsRequester();
        }


        if (requester == null) {
            return;
        }

        // A new request id is issued only once a requester exists, so getRequestId changes only
        // when a lookup is attempted.
        this.requestId = UUID.randomUUID().toString();

        // The requester receives status as page size and mode as page count.
        PageState pageState = new PageState();
        pageState.setPageSize(this.status);
        pageState.setPageCount(mode);
        SessionInfo sessionInfo = requester.requestServers(pageState);
        // A null answer ends the attempt with nothing saved or posted.
        if (sessionInfo == null) {
            this.pending = false;
            return;
        }

        // Servers are saved before they are broadcast, and the switcher is set up for the same
        // mode before callbacks learn of the update.
        DnsServerManager.getInstance().save(sessionInfo);
        EventDispatcher.getInstance().post(sessionInfo);
        ServerSwitcher.getInstance().setupServers(mode);
        DnsCallbacks.getInstance().onServersUpdated();
    }

    public final boolean isAvailable() {
        // Status 4 or 5 always means unavailable; mode 6 means available without waiting for
        // markReady; any other mode depends on pending.
        if ((this.status == 5) || (this.status == 4)) {
            return false;
        }
        if (this.mode == 6) {
            return true;
        }
        return this.pending;
    }

    public final void restart() {
        // Copying status into mode and resetting the switcher before reconnect makes the lookup
        // use the requester chosen by the current status.
        this.mode = this.status;
        ServerSwitcher.getInstance().reset();
        this.reconnect();
    }

    public final void refreshAsync() {
        // The flag is raised at once, before the background task checks the network and may start
        // a new session.
        this.needsRefresh = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                if (NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                    SessionManager.startSession(SessionManager.this);
                }
            }
        });
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public final int getStatus() {
        return status;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void refresh() {
        if (NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
            // The old server table is cleared before the new session starts; with no network a
            // retry is scheduled instead and the table is kept.
            DnsServerManager.getInstance().clearTable();
            String id = this.sessionId = UUID.randomUUID().toString();
            new BackgroundJob(new SessionRequestTask(this, id)).start();
        } else {
            RetryScheduler.getInstance().scheduleRetry();
        }
    }

    public final List<SessionRecord> fetchSessionMessages(List<String> viewIds) {
        // No ids means no network work and an empty result.
        if (CollectionUtils.isEmpty(viewIds)) {
            return Collections.emptyList();
        }

        if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
            // When offline, the ids are posted as a PendingFetchEvent and nothing is fetched.
            EventDispatcher.getInstance().post(new PendingFetchEvent(viewIds));
            return Collections.emptyList();
        }

        ServerSwitcher switcher = ServerSwitcher.getInstance();
        // Checking the level and recording the request time under the switcher's lock keeps the
        // two steps together for other code locking the same object; level 5 skips the fetch.
        synchronized (switcher) {
            if (switcher.getCurrentLevel() == 5) {
                return Collections.emptyList();
            }
            switcher.recordRequest(SystemClock.elapsedRealtime());
        }

        FetchRequest event = new FetchRequest();
        event.setViewIds(viewIds);
        if (needsRefresh) {
            DnsCallbacks.getInstance().getListener();
        }
        event.prepare();
        String sessionId = ClientIdentity.getId();

        DnsRequester requester = null;
        // The requester is chosen from the singleton's mode with the same mapping as reconnect.
        int ordinal = SessionManager.getInstance().mode;
        if (ordinal == 0) {
            throw null;
        }
        ordinal -= 1;
        if (ordinal == 0) {
            requester = new PrimaryDnsRequester();
        } else if (ordinal == 1) {
            requester = new SecondaryDnsRequester();
        } else if (ordinal != 2) {
            if (ordinal == 5) {
                requester = new FallbackDnsRequester();
            }
        } else {
            requester = new TertiaryDnsRequester();
        }

        FetchResponse response = null;
        // Any exception from resolve counts as a failed fetch and yields an empty list.
        try {
            if (requester != null) response = requester.resolve(event);
        } catch (Exception ignored) {
        }

        if (response == null || !response.isSuccess()) {
            return Collections.emptyList();
        }

        List<SessionRecord> sessions = SessionRecord.parseList(response.getBody(), sessionId);
        HashMap map = new HashMap(8);
        if (sessions == null || sessions.isEmpty()) {
            return Collections.emptyList();
        }

        for (SessionRecord session : sessions) {
            if (session == null) {
                continue;
            }

            // Persistent records are marked, then a separate SessionRecord built from the marked
            // one is handed to the executor for saving; other records take the manager's current
            // status.
            if (session.isPersistent()) {
                session.setPersisted(true);
                SessionRecord copy = new SessionRecord(session);
                TaskExecutor.execute(new SessionSaveTask(copy));
            } else {
                session.setStatus(SessionManager.getInstance().status);
            }
            // Every non-null record is posted whether persistent or not, and the full parsed list
            // is returned.
            EventDispatcher.getInstance().post(session);
            map.put(session.getKey(), session.getValue());
        }

        return sessions;
    }

    public final void setPendingRefresh(boolean skipRefresh) {
        // true only clears the refresh flag; false repeats restart's steps, switching mode to
        // status and reconnecting.
        if (skipRefresh) {
            this.needsRefresh = false;
        } else {
            this.mode = this.status;
            ServerSwitcher.getInstance().reset();
            this.reconnect();
        }
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void markReady() {
        this.pending = true;
    }
}
