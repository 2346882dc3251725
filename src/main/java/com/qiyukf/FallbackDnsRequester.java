/*
 * A DnsRequester built on a new HttpDnsProvider for each instance.
 */
package com.qiyukf;

/** Mode 6: the HTTP-DNS provider. */
final class FallbackDnsRequester extends DnsRequester {

    FallbackDnsRequester() {
        super(new HttpDnsProvider());
    }
}
