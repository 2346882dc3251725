/*
 * A checked exception that wraps the cause of a failed helpdesk request.
 */
package com.qiyukf;

/** A helpdesk request that failed: no connection, or an answer other than HTTP 200. */
public class HttpRequestException extends Exception {

    public HttpRequestException(Throwable cause) {
        super(cause);
    }
}
