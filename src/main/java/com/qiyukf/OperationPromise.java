/*
 * Callers report a failed write through setFailure, which a subclass can override to react instead
 * of only logging.
 */
package com.qiyukf;

/**
 * The outcome of one write on the link; a failure is logged unless a subclass acts on it.
 */
public class OperationPromise {
    public void setFailure(Throwable cause) {
        UploadBase.logError("OperationPromise", "write failed", cause);
    }
}
