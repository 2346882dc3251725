package com.qiyukf;

/**
 * httpdns Network request processor
 */
public final class HttpDnsResolver extends DnsProviderBase {

    @Override
    public SessionInfo requestServers(PageState pageState) {
        return createSessionInfo(pageState);
    }

    /**
     * Querying Hosts through HTTPDNS
     */
    @Override
    protected String resolveHost(PageState pageState) {
        // The host found here is added to the pageState's names, and those names are passed into the
        // next lookup.
        HttpDnsManager httpDnsManager = HttpDnsManager.getInstance();
        String httpDnsHost = httpDnsManager.lookup(pageState.getNames(), false);
        pageState.addName(httpDnsHost);
        return httpDnsHost;
    }

    @Override
    protected String getHost() {
        return "dns.helpdesk.example";
    }

    @Override
    public FetchResponse resolve(FetchRequest event) {
        return resolveEvent(event);
    }

    @Override
    protected String getHostWithPort(boolean useHttp) {
        String ip = HttpDnsManager.getInstance().getServerIp(false);
        // Port 80 is used for plain HTTP and 443 otherwise.
        return useHttp ? PathUtil.concat(ip, ":80") : PathUtil.concat(ip, ":443");
    }

    @Override
    protected void onHostResolved(boolean success) {
        // A failed response leaves the session's availability unchanged.
        if (success) {
            SessionManager.getInstance().markReady();
        }
    }
}
