/*
 * Sends HTTP GET requests to the configured HTTP-DNS servers. Subclasses supply the host name, the
 * current server and the step to the next server. send asks the current server, moves on after
 * each failure, and reports the final outcome through onHostResolved. createSessionInfo turns a
 * server-list reply into a SessionInfo, and resolveEvent sends a lookup path through the same
 * loop.
 */
package com.qiyukf;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * An HTTP-DNS service asked over HTTP: first at the server that getHostWithPort names, then at
 * each other server that resolveHost moves to, until one answers.
 */
public abstract class DnsProviderBase extends DnsRequester {

    /**
     * Declared abstract again because the inherited loop would run over the empty service array
     * that the implicit super() leaves, so each provider must answer for itself.
     */
    @Override
    public abstract SessionInfo requestServers(PageState pageState);

    @Override
    public abstract FetchResponse resolve(FetchRequest request);

    /** The service's host name, sent as the Host header. */
    protected abstract String getHost();

    /** "ip:port" of the server that the service asks now. */
    protected abstract String getHostWithPort(boolean useHttp);

    protected abstract void onHostResolved(boolean success);

    /** Moves to a server not yet asked for this page state; null when none is left. */
    protected abstract String resolveHost(PageState pageState);

    /** The server list for the page state's status (page size) and mode (page count). */
    protected final SessionInfo createSessionInfo(PageState pageState) {
        FetchResponse response = send(pageState,
                "/servers?status=" + pageState.getPageSize() + "&mode=" + pageState.getPageCount());
        // Returning null on failure lets DnsRequester's loop go on to its next service.
        if (!response.isSuccess()) {
            return null;
        }
        return new SessionInfo(NetworkUtils.getNetworkTypeName(ContextHolder.getContext()),
                response.getBody(), pageState.getPageSize(), pageState.getPageCount());
    }

    protected final FetchResponse resolveEvent(FetchRequest request) {
        // Each lookup starts from a new PageState, not the one a server-list request used.
        return send(new PageState(), request.getPath());
    }

    private FetchResponse send(PageState pageState, String path) {
        // With no servers configured, no request is made, but onHostResolved still runs with the
        // result of this -1 response.
        FetchResponse response = new FetchResponse(-1, null);
        if (!HttpDnsManager.getInstance().getConfig().getServers().isEmpty()) {
            do {
                response = get(getHostWithPort(true), path);
            } while (!response.isSuccess() && resolveHost(pageState) != null);
        }
        onHostResolved(response.isSuccess());
        return response;
    }

    private FetchResponse get(String address, String path) {
        HttpURLConnection connection = null;
        try {
            // A server of the setting that names its own port keeps it in place of the default one.
            String server = address.replaceFirst("^([^:]+:\\d+):\\d+$", "$1");
            connection = HttpConnectionUtil.openConnection("http://" + server + path, "GET");
            int timeout = HttpDnsManager.getInstance().getConfig().options.getHttpTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestProperty("Host", getHost());
            int code = connection.getResponseCode();
            // Only a 200 reads the body. Other codes keep their code with a null body, and any IO
            // or runtime error becomes -1.
            return new FetchResponse(code, code == 200 ? HttpConnectionUtil.readString(connection.getInputStream()) : null);
        } catch (IOException | RuntimeException e) {
            return new FetchResponse(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
