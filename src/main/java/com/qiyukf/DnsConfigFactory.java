/*
 * Supplier that makes a fresh DnsConfig on every call.
 */
package com.qiyukf;

final class DnsConfigFactory implements Supplier {
    @Override
    public final Object call() {
        return new DnsConfig();
    }
}
