/*
 * Sets this mode's lookup order by passing HttpDnsResolver first and HttpDnsProvider second to
 * DnsRequester.
 */
package com.qiyukf;

/** Mode 3: the helpdesk's own HTTP-DNS, then the provider. */
final class TertiaryDnsRequester extends DnsRequester {

    TertiaryDnsRequester() {
        super(new HttpDnsResolver(), new HttpDnsProvider());
    }
}
