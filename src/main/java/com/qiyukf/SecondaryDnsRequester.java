/*
 * A DnsRequester given HttpDnsProvider first and HttpDnsResolver second.
 */
package com.qiyukf;

/** Mode 2: the HTTP-DNS provider, then the helpdesk's own. */
final class SecondaryDnsRequester extends DnsRequester {

    SecondaryDnsRequester() {
        super(new HttpDnsProvider(), new HttpDnsResolver());
    }
}
