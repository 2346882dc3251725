/*
 * Wraps an HTTP-DNS reply and counts it as good only for code 200 with a body.
 */
package com.qiyukf;

/** An HTTP-DNS server's answer: its HTTP code (-1 when none came) and its body. */
public final class FetchResponse {
    private final int code;
    private final String body;

    FetchResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccess() {
        // A 200 with a null body still fails.
        return code == 200 && body != null;
    }

    public String getBody() {
        return body;
    }
}
