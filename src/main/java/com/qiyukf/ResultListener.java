/*
 * A single method, so a lambda can serve as the listener.
 */
package com.qiyukf;

/**
 * Hears the result a task got for its key (null when it got none), with the task's time limit,
 * label and request.
 */
public interface ResultListener {
    void onResult(String result, String key, long timeout, String label, TaskRequest request);
}
