/*
 * A DnsRequester whose only resolver is an HttpDnsResolver.
 */
package com.qiyukf;

/** Mode 1: the helpdesk's own HTTP-DNS. */
final class PrimaryDnsRequester extends DnsRequester {

    PrimaryDnsRequester() {
        super(new HttpDnsResolver());
    }
}
