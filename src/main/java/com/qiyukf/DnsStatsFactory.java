/*
 * Supplier that makes a fresh DnsStats on every call; nothing is cached.
 */
package com.qiyukf;

final class DnsStatsFactory implements Supplier {
    @Override
    public final Object call() {
        return new DnsStats();
    }
}
