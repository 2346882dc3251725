/*
 * Tries its services in the order the constructor received them and stops at the first one that
 * answers.
 */
package com.qiyukf;

/**
 * Gets the server list and the host lookups for SessionManager's mode: it asks its HTTP-DNS
 * services in turn and takes the first answer.
 */
public class DnsRequester {
    private final DnsRequester[] services;

    protected DnsRequester(DnsRequester... services) {
        this.services = services;
    }

    /** The server list; null when no service gave one. */
    public SessionInfo requestServers(PageState pageState) {
        // A service that returns null is skipped, and with no services the result is null.
        for (DnsRequester service : services) {
            SessionInfo info = service.requestServers(pageState);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    public FetchResponse resolve(FetchRequest request) {
        // Gives the first successful response; otherwise it gives the last service's response, or
        // null when there are no services.
        FetchResponse response = null;
        for (DnsRequester service : services) {
            response = service.resolve(request);
            if (response.isSuccess()) {
                break;
            }
        }
        return response;
    }
}
