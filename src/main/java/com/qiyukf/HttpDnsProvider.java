/*
 * Fills in DnsProviderBase's hooks using the shared HttpDnsManager. Addresses are built from its
 * server IP, lookups use the page state's tags, and a successful resolution marks the session for
 * a pending refresh. resolve and requestServers hand straight to base class helpers.
 */
package com.qiyukf;

public final class HttpDnsProvider extends DnsProviderBase {
    @Override
    protected final String getHost() {
        return "dns.provider.example";
    }

    @Override
    protected final String getHostWithPort(boolean isRemote) {
        String serverIp = HttpDnsManager.getInstance().getServerIp(true);
        // The port suffix is ":80" for remote requests and ":443" otherwise.
        if (isRemote) {
            return PathUtil.concat(serverIp, ":80");
        } else {
            return PathUtil.concat(serverIp, ":443");
        }
    }

    @Override
    protected final void onHostResolved(boolean success) {
        if (success) {
            SessionManager.getInstance().setPendingRefresh(true);
        }
    }

    @Override
    protected final String resolveHost(PageState pageState) {
        String host = HttpDnsManager.getInstance().lookup(pageState.getTags(), true);
        // The resolved host is added to the page state's tags, so a later lookup on the same state
        // passes it along too.
        pageState.addTag(host);
        return host;
    }

    @Override
    public final FetchResponse resolve(FetchRequest event) {
        return resolveEvent(event);
    }

    @Override
    public final SessionInfo requestServers(PageState pageState) {
        return createSessionInfo(pageState);
    }
}
