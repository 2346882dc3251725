/*
 * Runnable bound to one session id. When it runs, it reconnects the manager only if the manager's
 * sessionId still equals that id, so tasks left from superseded refreshes do nothing.
 */
package com.qiyukf;

/** The server-list request of one refresh; it runs only while that refresh is the latest. */
final class SessionRequestTask implements Runnable {
    private final SessionManager manager;
    private final String sessionId;

    SessionRequestTask(SessionManager manager, String sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        if (sessionId.equals(manager.sessionId)) {
            manager.reconnect();
        }
    }
}
