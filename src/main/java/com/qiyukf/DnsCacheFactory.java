package com.qiyukf;

/**
 * Every call builds a new SessionRecordCache (the DNS cache); no instance is reused between calls.
 */
final class DnsCacheFactory implements Supplier {
    @Override
    public final Object call() {
        return new SessionRecordCache();
    }
}
