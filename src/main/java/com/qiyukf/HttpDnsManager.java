/*
 * A process-wide singleton that tracks which HTTP-DNS server is in use for the provider's service
 * and for the helpdesk's own. Both slots draw from the same server list in the DnsConfig that
 * config supplies. getServerIp reports a slot's current server and lookup moves it past tried
 * ones. Both methods are synchronized, so the slots change under one lock.
 */
package com.qiyukf;

import java.util.List;

/** The HTTP-DNS core: its settings, and the server that each of the two services asks now. */
public final class HttpDnsManager {
    private static final HttpDnsManager INSTANCE = new HttpDnsManager();
    private final MemoizingSupplier<DnsConfig> config = new MemoizingSupplier<DnsConfig>(new DnsConfigFactory());
    /** The current server of the provider's service (true, index 0) and of the helpdesk's own. */
    private final String[] current = new String[2];

    private HttpDnsManager() {
    }

    public static HttpDnsManager getInstance() {
        return INSTANCE;
    }

    DnsConfig getConfig() {
        return config.get();
    }

    /** The service's current server, the first of the setting until lookup moves on; null without any. */
    public synchronized String getServerIp(boolean provider) {
        List<String> servers = getConfig().getServers();
        int i = provider ? 0 : 1;
        // A null slot, or a server no longer in the list, is replaced by the list's first entry:
        // with servers [A, B] and an empty slot, the result is A.
        if (!servers.contains(current[i])) {
            current[i] = servers.isEmpty() ? null : servers.get(0);
        }
        return current[i];
    }

    /**
     * Adds the current server to those tried and moves to the first server not tried; null when
     * none is left.
     */
    public synchronized String lookup(List tried, boolean provider) {
        String now = getServerIp(provider);
        if (!tried.contains(now)) {
            // The caller's list grows, so it must be mutable; it carries the tried servers into
            // the next call.
            tried.add(now);
        }
        // With servers [A, B] and nothing tried, A is marked and B is returned. The next call with
        // the same list marks B and gives null, leaving the slot on B.
        for (String server : getConfig().getServers()) {
            if (!tried.contains(server)) {
                current[provider ? 0 : 1] = server;
                return server;
            }
        }
        return null;
    }
}
