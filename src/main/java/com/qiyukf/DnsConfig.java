/*
 * Reads the server list from a system property each time getServers is called; options hold the
 * builder's default values.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

/** The HTTP-DNS settings: the options and the servers' addresses. */
final class DnsConfig {
    final DnsOptions options = new DnsOptions.Builder().build();

    /** The setting ysf.httpdns.servers (a system property): "ip" or "ip:port", comma-separated. */
    List<String> getServers() {
        List<String> servers = new ArrayList<>();
        for (String server : System.getProperty("ysf.httpdns.servers", "").split(",")) {
            if (!server.trim().isEmpty()) {
                servers.add(server.trim());
            }
        }
        return servers;
    }
}
