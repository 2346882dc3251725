/*
 * A checked exception that passes its message up to Exception.
 */
package com.qiyukf;

/** A helpdesk request that failed, such as the IP fallback's. */
public class YsfHttpException extends Exception {

    public YsfHttpException(int code, String message) {
        super(message);
    }
}
